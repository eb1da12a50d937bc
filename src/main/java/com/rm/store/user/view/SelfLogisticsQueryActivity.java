/*
 * Shows a timeline of logistics records for an order, each with a time and a remark, below a
 * header that shows the waybill number. The waybill and order numbers come from intent extras, and
 * init closes the screen if either is empty. Every load, whether first, pull-to-refresh or retry,
 * sends both numbers to the presenter's getLogistics. refreshData reverses the returned records
 * and then appends a default record built from the pushed time, so the list holds at least one row
 * after any load. The adapter styles each row by comparing its position with 1 and with mDataSize.
 */
package com.rm.store.user.view;

import annotation.PageIdAnnotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.contract.SelfLogisticsQueryContract;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;
import com.rm.store.user.present.SelfLogisticsQueryPresent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看自提物流
 */
@PageIdAnnotation(pid = "self_logistics_query")
public class SelfLogisticsQueryActivity extends StoreBaseActivity implements SelfLogisticsQueryContract.View {
    private String mWaybillNo = "";
    private String mOrderNo = "";
    /**
     * Read from the pushedTime extra, defaulting to the current time, and shown as the default
     * record's time.
     */
    private long mPushedTime;
    private SelfLogisticsQueryPresent mPresent;

    private XRecyclerView mContentXrv;
    private HeaderAndFooterWrapper mWrapper;
    private LoadBaseView mBaseView;

    /**
     * Placed last on every refreshData call; init fills its time and remark.
     */
    private SelfLogisticsQueryEntity mDefaultEntity = new SelfLogisticsQueryEntity();// 自提默认显示
    private List<SelfLogisticsQueryEntity> mEntities = new ArrayList<>();
    /**
     * Row count after the last refreshData, default record included; the adapter compares
     * positions with it.
     */
    private int mDataSize;

    /**
     * Does nothing without an activity or a waybill number; an empty order number still starts the
     * screen, which init then closes.
     */
    public static void startActivity(Activity activity, String waybillNo, String orderNo, long pushedTime) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(waybillNo)) {
            return;
        }
        Intent intent = new Intent(activity, SelfLogisticsQueryActivity.class);
        intent.putExtra("waybillNo", waybillNo);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("pushedTime", pushedTime);
        activity.startActivity(intent);
    }

    @Override
    public void getDataByFirst() {
        super.getDataByFirst();
        showLoadingView();
        mPresent.getLogistics(mOrderNo, mWaybillNo);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getLifecycle().addObserver(new SelfLogisticsQueryPresent(this));
        mWaybillNo = getIntent().getStringExtra("waybillNo");
        mOrderNo = getIntent().getStringExtra("orderNo");
        mPushedTime = getIntent().getLongExtra("pushedTime", System.currentTimeMillis());
        // The wrapper is built before the early finish below, so it exists even when the screen
        // closes at once.
        mWrapper = new HeaderAndFooterWrapper(new LogisticsAdapter(this,
                R.layout.store_item_self_logistics_query, mEntities));

        // 异常关闭（物流单号或者订单号为界面空）
        if (TextUtils.isEmpty(mWaybillNo) || TextUtils.isEmpty(mOrderNo)) {
            finish();
            return;
        }

        // 订单提交时间/订单推送时间
        mDefaultEntity.acceptTime = PriceFormatter.formatTime(mPushedTime);
        mDefaultEntity.remark = getResources().getString(R.string.store_logistics_details_remark_default);
    }

    @Override
    public View initHeadView() {
        // Inflating against mContentXrv without attaching gives the header the right layout
        // params; initViews calls this only after mContentXrv is found.
        View headView = LayoutInflater.from(this)
                .inflate(R.layout.store_head_id_logistics_query, mContentXrv, false);
        TextView waybillNumTv = headView.findViewById(R.id.tv_waybill_number);
        // A null waybill number prints as an empty string rather than the text "null".
        waybillNumTv.setText(String.format(getResources().getString(R.string.store_waybill_num_colon), mWaybillNo == null ? "" : mWaybillNo));
        return headView;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        mContentXrv = findViewById(R.id.xrv_content);
        mWrapper.addHeaderView(initHeadView());
        mContentXrv.setAdapter(mWrapper);
        mContentXrv.setLayoutManager(new LinearLayoutManager(this));
        mContentXrv.setIsCanLoadmore(false);

        mContentXrv.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresent.getLogistics(mOrderNo, mWaybillNo);
            }

            @Override
            public void onLoad() {

            }
        });

        mBaseView = findViewById(R.id.view_base);
        // Retry goes through getDataByFirst, so it shows the loading state before fetching again.
        mBaseView.getErrorTryView().setOnClickListener(view -> {
            getDataByFirst();
        });
    }

    /**
     * Both text colors are resolved once per adapter rather than on every bind.
     */
    private class LogisticsAdapter extends CommonAdapter<SelfLogisticsQueryEntity> {
        private int mSelectedColor;
        private int mNormalColor;

        public LogisticsAdapter(Context context, int layoutId, List<SelfLogisticsQueryEntity> datas) {
            super(context, layoutId, datas);
            mSelectedColor = getResources().getColor(R.color.store_color_333333);
            mNormalColor = getResources().getColor(R.color.store_color_999999);
        }

        @Override
        protected void convert(ViewHolder holder, SelfLogisticsQueryEntity item, int position) {
            // Position 1 gets no top line, the ffc915 dot and the darker text color. The position
            // equal to mDataSize hides its bottom line and shows view_bottom. With mDataSize 3,
            // position 1 is highlighted, position 2 has both lines and position 3 ends the
            // timeline. With mDataSize 1, the single row has neither line.
            holder.setVisible(R.id.view_line_top, position != 1);
            holder.setVisible(R.id.view_line_bottom, mDataSize != 1 && mDataSize != position);
            holder.setBackgroundRes(R.id.view_state, position == 1 ? R.drawable.store_common_oval8_ffc915 : R.drawable.store_common_oval8_e2e2e2);
            holder.setVisible(R.id.view_bottom, mDataSize == position);
            holder.setTextColor(R.id.tv_time, position == 1 ? mSelectedColor : mNormalColor);
            holder.setTextColor(R.id.tv_remark, position == 1 ? mSelectedColor : mNormalColor);
            holder.setText(R.id.tv_time, item.acceptTime);
            holder.setText(R.id.tv_remark, item.getRemarkAndAddress());
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_self_logistics_query);
    }

    @Override
    public void setPresenter(BasePresenter present) {
        mPresent = (SelfLogisticsQueryPresent) present;
    }

    @Override
    public void showLoadingView() {
        // When rows are already shown, the list stays visible under the loading view.
        if (mEntities == null || mEntities.size() == 0) {
            mContentXrv.setVisibility(View.GONE);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showErrorView(String errorMsg) {
        // With no rows, the base view shows state 3; with rows, they stay visible and only the
        // refresh stops. The message is toasted either way.
        if (mEntities == null || mEntities.size() == 0) {
            mContentXrv.stopRefresh(false, false);
            mContentXrv.setVisibility(View.GONE);
            mBaseView.setVisibility(View.VISIBLE);
            mBaseView.showWithState(3);
        } else {
            mBaseView.showWithState(4);
            mBaseView.setVisibility(View.GONE);
            mContentXrv.stopRefresh(false, false);
        }
        ToastUtil.showMessage(errorMsg);
    }

    @Override
    public void showSuccessView() {
        mContentXrv.stopRefresh(true, false);
        mContentXrv.setVisibility(View.VISIBLE);
        mBaseView.showWithState(4);
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        // Handled like success: the list is shown, not an empty state.
        mBaseView.showWithState(4);
        mBaseView.setVisibility(View.GONE);
        mContentXrv.stopRefresh(true, false);
        mContentXrv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshData(Void data) {
    }

    @Override
    public void refreshData(List<SelfLogisticsQueryEntity> data) {
        mEntities.clear();
        // 反向排序
        if (data != null) {
            // Collections.reverse changes the caller's list in place before it is copied, so [a,
            // b] becomes [b, a] both there and in mEntities.
            Collections.reverse(data);
            mEntities.addAll(data);
        }
        // Appended on every call, even for null data, so [a, b] gives [b, a, default] and
        // mDataSize 3.
        mEntities.add(mDefaultEntity);

        mDataSize = mEntities == null ? 0 : mEntities.size();
        mWrapper.notifyDataSetChanged();
    }
}
