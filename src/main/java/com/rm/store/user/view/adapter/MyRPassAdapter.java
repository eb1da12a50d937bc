/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.rm.store.user.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.entity.MyRPassEntity;
import com.rm.store.user.view.RPassUseActivity;

import java.util.List;

import delegate.DividerItemDelegate;
import delegate.HeaderItemDelegate;

/**
 * Abstract multi-type RecyclerView adapter for an R-pass list: each RecommendEntity row is matched
 * to a delegate by its adapterType, and that delegate inflates and binds the row. The head row
 * shows a notice only when an R-pass item follows it, and it opens RPassUseActivity. R-pass rows
 * show the code, validity dates and a status badge, plus an applies-to text that folds open and
 * shut; the open state is kept on the entity itself. The foot row shows share channels for the
 * current region. Subclasses turn channel and "use" clicks into actions through the two abstract
 * callbacks.
 */
public abstract class MyRPassAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {
    /**
     * Row kinds compared with RecommendEntity.adapterType; the value 5 matches
     * TransitionItemDelegate.TYPE_TRANSITION.
     */
    public static final int TYPE_EMPTY = 4;
    public static final int TYPE_FOOT = 3;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_ITEM = 2;
    /**
     * Set in the constructor before any delegate is built, because HeaderItemDelegate receives it
     * there and the empty and head delegates read it later.
     */
    private Activity hostActivity;

    /**
     * Inflates a generic layout and binds nothing, so rows of unhandled types still get a view.
     */
    private class DefaultItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        private DefaultItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity entity, int position) {
        }

        // Fallback for every adapter type that no other delegate handles
        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            int adapterType = item.adapterType;
            // Returns false for 1, 2, 3, 5, 10001 and 10002, and true for any other value.
            return (adapterType == 1 || adapterType == 3 || adapterType == 2 || adapterType == 5 || adapterType == 10001 || adapterType == 10002) ? false : true;
        }
    }

    private class EmptyItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        private EmptyItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_coupon_rpass_empty;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            holder.setImageResource(R.id.iv_no_result, R.drawable.store_ic_empty_rpass);
            // Takes the text from the host activity's resources, so the message follows the
            // activity's locale.
            holder.setText(R.id.tv_no_result, MyRPassAdapter.this.hostActivity.getResources().getString(R.string.store_rpass_no_data));
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == 4;
        }
    }

    private class FootItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        private FootItemDelegate() {
        }

        /**
         * Channel indices passed to onChannelClick: Facebook 0, Twitter 1, Instagram 2, WeChat 3,
         * Sina 4.
         */
        private void onFacebookClick(View view) {
            MyRPassAdapter.this.onChannelClick(0);
        }

        private void onInstagramClick(View view) {
            MyRPassAdapter.this.onChannelClick(2);
        }

        private void onSinaClick(View view) {
            MyRPassAdapter.this.onChannelClick(4);
        }

        private void onTwitterClick(View view) {
            MyRPassAdapter.this.onChannelClick(1);
        }

        private void onWeChatClick(View view) {
            MyRPassAdapter.this.onChannelClick(3);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_foot_my_rpass;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity entity, int position) {
            // Exactly one of the two channel rows is visible, chosen by whether the region is
            // China.
            holder.setVisible(R.id.ll_channel_export, !RegionHelper.get().isChina());
            holder.setVisible(R.id.ll_channel_cn, RegionHelper.get().isChina());
            // The bottom line is drawn only when the footer is the final row; with 6 rows that
            // means position 5.
            holder.setVisible(R.id.view_line_bottom, position == MyRPassAdapter.this.getItemCount() - 1);
            holder.setOnClickListener(R.id.ll_fb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FootItemDelegate.this.onFacebookClick(v);
                }
            });
            holder.setOnClickListener(R.id.ll_twitter, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FootItemDelegate.this.onTwitterClick(v);
                }
            });
            holder.setOnClickListener(R.id.ll_instagram, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FootItemDelegate.this.onInstagramClick(v);
                }
            });
            holder.setOnClickListener(R.id.ll_wx, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FootItemDelegate.this.onWeChatClick(v);
                }
            });
            holder.setOnClickListener(R.id.ll_sina, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FootItemDelegate.this.onSinaClick(v);
                }
            });
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == 3;
        }
    }

    private class HeadItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        private HeadItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_my_rpass;
        }

        private void openUseActivity(View view) {
            RPassUseActivity.start(MyRPassAdapter.this.hostActivity);
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity entity, int position) {
            // The notice is shown only when an R-pass item follows the head
            holder.setVisible(R.id.ll_notice, ((RecommendEntity) MyRPassAdapter.this.mDatas.get(position + 1)).adapterType == 2);
            holder.getView(R.id.ll_rpass_chanel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeadItemDelegate.this.openUseActivity(v);
                }
            });
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == 1;
        }
    }

    /**
     * Binds one MyRPassEntity. Its colours and format strings are resolved once, when the delegate
     * is built, through mContext, which the superclass constructor has already set.
     */
    private class RPassItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        private int grayColor;
        private String appliesText = MyRPassAdapter.this.mContext.getResources().getString(R.string.store_rpass_applies_content);
        private int blackColor = MyRPassAdapter.this.mContext.getResources().getColor(com.lanmenix.base.R.color.black);
        private String validPeriodText = MyRPassAdapter.this.mContext.getResources().getString(R.string.store_valid_period);

        public RPassItemDelegate() {
            this.grayColor = MyRPassAdapter.this.mContext.getResources().getColor(R.color.store_color_666666);
        }

        private void onUseClick(MyRPassEntity entity, View view) {
            MyRPassAdapter.this.onItemDetailClick(view, entity);
        }

        /**
         * Flips the entity flag and redraws from the old value: when the text was hidden (false),
         * the flag becomes true, the arrow points up and the applies text appears.
         */
        private static void toggleAppliesContent(MyRPassEntity entity, ViewHolder holder, View v) {
            boolean isShowAppliesContent = entity.isShowAppliesContent;
            entity.isShowAppliesContent = !isShowAppliesContent;
            holder.setImageResource(R.id.iv_bottom_arrow, !isShowAppliesContent ? R.drawable.store_ic_triangle_arrow_up : R.drawable.store_arrow_down_black);
            holder.setVisible(R.id.tv_applies, entity.isShowAppliesContent);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_rpass;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity item, int position) {
            final MyRPassEntity entity = (MyRPassEntity) item;
            TextView tvRPassCode = (TextView) holder.getView(R.id.tv_rpass_code);
            tvRPassCode.getPaint().setFakeBoldText(true);
            holder.setText(R.id.tv_rpass_code, entity.getFormatRPass());
            // The valid-period format string receives two formatted dates, start first, then end.
            holder.setText(R.id.tv_date, String.format(this.validPeriodText, PriceFormatter.formatDate(entity.validStartTime), PriceFormatter.formatDate(entity.validEndTime)));
            if (entity.isCnSpecifyProduct()) {
                // For China-specific products, the hint format is filled with an empty string in
                // place of applyTo.
                holder.setText(R.id.tv_applies, String.format(MyRPassAdapter.this.mContext.getResources().getString(R.string.store_coupon_center_cn_specify_product_hint), ""));
            } else {
                holder.setText(R.id.tv_applies, String.format(this.appliesText, entity.applyTo));
            }
            // Only status 0 gets the black code text; every other status falls back to gray.
            holder.setTextColor(R.id.tv_rpass_code, entity.codeStatus == 0 ? this.blackColor : this.grayColor);
            int codeStatus = entity.codeStatus;
            // Status 1 shows the "used" badge and 2 shows "expired"; any other value, such as 0 or
            // 3, hides the badge.
            if (codeStatus == 1) {
                holder.getView(R.id.fl_status).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_status, MyRPassAdapter.this.mContext.getResources().getString(R.string.store_used));
            } else if (codeStatus == 2) {
                holder.getView(R.id.fl_status).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_status, MyRPassAdapter.this.mContext.getResources().getString(R.string.store_expired));
            } else {
                holder.getView(R.id.fl_status).setVisibility(View.GONE);
            }
            TextView tvUse = (TextView) holder.getView(R.id.tv_use);
            tvUse.getPaint().setFakeBoldText(true);
            int useViewId = R.id.tv_use;
            int useCodeStatus = entity.codeStatus;
            // The use button is visible for status 0 or 3, but only status 0 marks it selected and
            // gives it the dark background, so a status 3 row shows a pale button.
            holder.setVisible(useViewId, useCodeStatus == 0 || useCodeStatus == 3);
            holder.getView(R.id.tv_use).setSelected(entity.codeStatus == 0);
            holder.getView(R.id.tv_use).setBackgroundResource(entity.codeStatus == 0 ? R.drawable.store_common_radius40_000000 : R.drawable.store_common_radius40_eeeeee);
            // Redrawn from the entity on every bind, because recycled holders would otherwise keep
            // the previous row's open or closed state.
            holder.setImageResource(R.id.iv_bottom_arrow, entity.isShowAppliesContent ? R.drawable.store_ic_triangle_arrow_up : R.drawable.store_arrow_down_black);
            holder.setVisible(R.id.tv_applies, entity.isShowAppliesContent);
            // The listener captures this entity and holder, so a toggle changes the row that is
            // currently bound.
            holder.setOnClickListener(R.id.ll_date_and_arrow, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyRPassAdapter.RPassItemDelegate.toggleAppliesContent(entity, holder, view);
                }
            });
            holder.setOnClickListener(R.id.tv_use, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RPassItemDelegate.this.onUseClick(entity, v);
                }
            });
            // Status 0 gets the highlighted card background; every other status gets the neutral
            // one.
            if (entity.codeStatus == 0) {
                holder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius8_fff1db);
            } else {
                holder.setBackgroundRes(R.id.cl_content, R.drawable.store_common_radius8_f9f9f9);
            }
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == 2;
        }
    }

    /**
     * Registers every delegate at construction, so the set of row types is fixed for the adapter's
     * lifetime.
     */
    public MyRPassAdapter(Activity activity, List<T> datas) {
        super(activity, datas);
        this.hostActivity = activity;
        addItemViewDelegate(new DefaultItemDelegate());
        addItemViewDelegate(new HeadItemDelegate());
        addItemViewDelegate(new FootItemDelegate());
        addItemViewDelegate(new RPassItemDelegate());
        addItemViewDelegate(new EmptyItemDelegate());
        addItemViewDelegate(new TransitionItemDelegate());
        addItemViewDelegate(new DividerItemDelegate());
        addItemViewDelegate(new HeaderItemDelegate(this.hostActivity));
    }

    /**
     * Receives the channel index set in FootItemDelegate, from 0 (Facebook) to 4 (Sina).
     */
    public abstract void onChannelClick(int i);

    /**
     * Called when the use button is tapped, with the tapped view and the bound R-pass entity.
     */
    public abstract void onItemDetailClick(View view, MyRPassEntity entity);
}
