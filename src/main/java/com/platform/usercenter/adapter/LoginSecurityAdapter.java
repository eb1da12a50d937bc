/*
 * Binds service rows into a recycler list grouped under optional headers, choosing per row which
 * title, description, detail, red-dot and conflict views show. Two optional listeners receive
 * taps: one for the whole row and one for the conflict confirm text. Each is passed the row's
 * service bean and the holder's adapter position at click time. The diff callbacks treat rows with
 * the same serviceId as the same item and rebind only when the name or labelStatus differs. A
 * labelStatus change is also reported as a payload carrying the new item.
 */
package com.platform.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lfp.lfp_base_recycleview_library.HytchAdapter;
import com.lfp.lfp_base_recycleview_library.base.LfpViewHolder;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.data.ServiceGroup;
import com.platform.usercenter.data.ServiceParseInfo;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;

import java.util.List;

public class LoginSecurityAdapter extends HytchAdapter<ServiceParseInfo.ServiceParseItem> {

    /**
     * Read by the sub_summary click handler in convert; while null, conflict taps do nothing.
     */
    private OnTapViewListener conflictClickListener;
    /**
     * Read by the row click handler in convert; while null, row taps do nothing.
     */
    private OnTapViewListener onJumpListener;

    /**
     * Listeners get the inner serviceItem of the tapped row, not the wrapping parse item, plus the
     * holder's position when the click fires.
     */
    public interface OnTapViewListener {
        /**
         * 点击事件
         */
        void tapAction(ServiceGroup.ServiceListBean data, int pos);
    }

    public LoginSecurityAdapter(Context context, int layoutId, List<ServiceParseInfo.ServiceParseItem> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The click handlers read this field when the click fires, so setting it after rows are bound
     * still takes effect.
     */
    public void setOnConflictClickListener(OnTapViewListener conflictClickListener) {
        this.conflictClickListener = conflictClickListener;
    }

    public void setOnJumpListener(OnTapViewListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    /**
     * Only serviceName and labelStatus count as content, so a change limited to description,
     * detail, conflict or showLine leaves the row un-rebound by the diff. Both items must have a
     * non-null serviceItem here.
     */
    @Override
    public boolean areContentsTheSame(ServiceParseInfo.ServiceParseItem itemParam, ServiceParseInfo.ServiceParseItem itemTarget) {
        // 当areItemsTheSame返回true时，会执行该方法，判断内容是否相同，相同表明数据无变化，不需要更新item的显示布局
        return TextUtils.equals(itemParam.serviceItem.serviceName, itemTarget.serviceItem.serviceName)
                && TextUtils.equals(itemParam.serviceItem.labelStatus, itemTarget.serviceItem.labelStatus);
    }

    /**
     * Identity rests on serviceId alone, so two rows with equal ids are matched even if every
     * other field differs.
     */
    @Override
    public boolean areItemsTheSame(ServiceParseInfo.ServiceParseItem itemParam, ServiceParseInfo.ServiceParseItem itemTarget) {
        // 两个数据是否为同一项，如果返回true，则会继续判断内容是否相同
        return itemParam.serviceItem.serviceId == itemTarget.serviceItem.serviceId;
    }

    @Override
    protected void convert(LfpViewHolder lfpViewHolder, final ServiceParseInfo.ServiceParseItem serviceParseInfo, int position) {
        // An empty or null groupName hides the header view, so only rows that carry a group name
        // show one.
        boolean isNotGroupHead = TextUtils.isEmpty(serviceParseInfo.groupName);
        // The flag is true when the description is empty. In the same way, isSubTips is true when
        // the detail is empty.
        boolean isSingleTitle = TextUtils.isEmpty(serviceParseInfo.serviceItem.serviceDescription);
        boolean isSubTips = TextUtils.isEmpty(serviceParseInfo.serviceItem.serviceDetail);
        // Only the exact string "1" shows the red dot; null or any other value hides it.
        boolean isRedDot = TextUtils.equals(serviceParseInfo.serviceItem.labelStatus,"1");
        lfpViewHolder.setText(R.id.groupName, serviceParseInfo.groupName);
        lfpViewHolder.setText(R.id.serviceDetail, serviceParseInfo.serviceItem.serviceDetail);
        lfpViewHolder.setText(R.id.serviceName, serviceParseInfo.serviceItem.serviceName);
        lfpViewHolder.setText(R.id.single_title, serviceParseInfo.serviceItem.serviceName);
        lfpViewHolder.setText(R.id.serviceDescription, serviceParseInfo.serviceItem.serviceDescription);
       // A colour resource of 0 is treated as unset. The default is written back into the item, so
       // later binds of the same object skip this step.
       if (serviceParseInfo.serviceItem.serviceDetailCol == 0){
           serviceParseInfo.serviceItem.serviceDetailCol = R.color.color_8c000000;
       }
        lfpViewHolder.setTextColorRes(R.id.serviceDetail,serviceParseInfo.serviceItem.serviceDetailCol);
        lfpViewHolder.getView(R.id.groupName).setVisibility(isNotGroupHead ? View.GONE : View.VISIBLE);
        lfpViewHolder.getView(R.id.serviceDetail).setVisibility(isSubTips ? View.GONE : View.VISIBLE);
        lfpViewHolder.getView(R.id.serviceDescription).setVisibility(isSingleTitle ? View.GONE : View.VISIBLE);
        // When both description and detail are empty, serviceName is hidden and single_title shows
        // the same name instead. For example, an empty description with detail "x" keeps
        // serviceName visible above the detail.
        lfpViewHolder.getView(R.id.serviceName).setVisibility(isSubTips && isSingleTitle ? View.GONE : View.VISIBLE);
        lfpViewHolder.getView(R.id.single_title).setVisibility(isSubTips && isSingleTitle ? View.VISIBLE : View.GONE);
        lfpViewHolder.getView(R.id.showLine).setVisibility(serviceParseInfo.serviceItem.showLine ? View.VISIBLE : View.GONE);
        lfpViewHolder.getView(R.id.iv_red_dot).setVisibility(isRedDot ? View.VISIBLE : View.GONE);
        lfpViewHolder.getView(R.id.layout_conflict).setVisibility(serviceParseInfo.serviceItem.conflict ? View.VISIBLE : View.GONE);
        // The conflict texts are set only for conflicting rows. Otherwise the whole layout is
        // hidden, so stale text left in a recycled holder is never visible.
        if (serviceParseInfo.serviceItem.conflict) {
            lfpViewHolder.setText(android.R.id.summary, serviceParseInfo.serviceItem.conflictMsg);
            lfpViewHolder.setText(R.id.sub_summary, serviceParseInfo.serviceItem.conflictConfirm);
        }
        // Handlers are registered again on every bind, so the captured item always matches the row
        // currently shown in this holder.
        lfpViewHolder.setOnClickListener(R.id.list_item, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //点击Item事件
                if (onJumpListener != null) {
                    // The position is read at click time rather than taken from the bind-time
                    // argument, so it reflects moves made since binding.
                    onJumpListener.tapAction(serviceParseInfo.serviceItem, lfpViewHolder.getAdapterPosition());
                }
            }
        });
        lfpViewHolder.setOnClickListener(R.id.sub_summary, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //冲突Item事件
                if (conflictClickListener != null) {
                    conflictClickListener.tapAction(serviceParseInfo.serviceItem, lfpViewHolder.getAdapterPosition());
                }
            }
        });
    }

    //根据payload进行局部刷新
    @Override
    public ServiceParseInfo.ServiceParseItem getChangePayload(List<ServiceParseInfo.ServiceParseItem> oldDatas, int oldItemPosition, List<ServiceParseInfo.ServiceParseItem> newDatas, int newItemPosition) {
        // The new item is returned as the payload only when both items and their serviceItems are
        // non-null and labelStatus differs. Every other case falls back to the base adapter.
        ServiceParseInfo.ServiceParseItem oldItem = oldDatas.get(oldItemPosition);
        ServiceParseInfo.ServiceParseItem newItem = newDatas.get(newItemPosition);
        if (oldItem != null && newItem != null && oldItem.serviceItem != null && newItem.serviceItem != null) {
            String oldLabelStatus = oldItem.serviceItem.labelStatus;
            String newLabelStatus = newItem.serviceItem.labelStatus;
            if (!TextUtils.equals(oldLabelStatus, newLabelStatus)) {
                return newItem;
            }
        }
        return super.getChangePayload(oldDatas, oldItemPosition, newDatas, newItemPosition);
    }
}
