/*
 * Shows the signed-in user's logistics messages as a paged, pull-to-refresh list. Tapping a row
 * routes to the row's redirect target with "message" as the source. init registers a new presenter
 * as a lifecycle observer, and that presenter returns itself through setPresenter. The presenter
 * then drives the page with setData, addItems, stopLoading, updateViewState and showError. The
 * entities list is shared with the adapter built in init, so every update mutates that list in
 * place and then notifies the adapter.
 */
package com.rm.store.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import annotation.PageIdAnnotation;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.AppContext;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.entity.LogisticsEntity;
import com.rm.store.message.present.MessagesLogisticsPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流消息
 */
@PageIdAnnotation(pid = "messages_logistics")
public class MessagesLogisticsActivity extends StoreBaseActivity implements MessagesLogisticsContract.View2 {

    /**
     * Assigned only in setPresenter, which the presenter built in init calls. All loadData calls
     * below depend on it being set first.
     */
    private MessagesLogisticsPresent presenter;

    /**
     * Given to the adapter in init, so it is only cleared and appended to, never reassigned.
     */
    private List<LogisticsEntity> entities = new ArrayList<>();

    private HeaderAndFooterWrapper adapter;

    private XRecyclerView recyclerView;

    private LoadBaseView loadView;

    /**
     * Returns without effect on a null activity. Logged-out users are routed to login.
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        if (AppContext.getInstance().isLogin()) {
            Intent intent = new Intent(activity, MessagesLogisticsActivity.class);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.get().startLogin(activity);
        }
    }

    /**
     * Runs the base class refresh, shows the loading state, then requests the first page. The
     * error retry view calls this.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        showLoading();
        presenter.loadData(true);
    }

    @Override
    public void initView() {
        // 返回
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // 内容列表
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        // Relies on init having built adapter already.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 下拉刷新与加载更多
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
            }

            @Override
            public void onLoad() {
                // false requests the next page. Its result comes back through addItems and
                // stopLoading(false, ...).
                presenter.loadData(false);
            }
        });

        // 页面状态
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Configures the view that code 2 in updateViewState shows for an empty list.
        loadView.setNoDataView(R.drawable.store_ic_empty_order, "");
        loadView.getErrorTryView().setOnClickListener(v -> refreshData());
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.store_activity_logistics);
    }

    @Override
    public void reload() {
        showLoading();
        presenter.loadData(true);
    }

    /**
     * The list is shown only when it holds entries, and the refresh is stopped the same way in
     * both cases.
     */
    @Override
    public void updateViewState() {
        if (entities.isEmpty()) {
            loadView.showWithState(2);
            loadView.setVisibility(View.VISIBLE);
            recyclerView.stopRefresh(true, false);
            recyclerView.setVisibility(View.GONE);
        } else {
            loadView.showWithState(4);
            loadView.setVisibility(View.GONE);
            recyclerView.stopRefresh(true, false);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addItems(List<LogisticsEntity> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Keeps the list visible while reloading if it already has entries. The load view shows
        // code 1 regardless.
        if (entities == null || entities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(1);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // 生命周期管理
        getLifecycle().addObserver(new MessagesLogisticsPresent(this));
        // The row adapter reads the same entities list this activity mutates.
        adapter = new HeaderAndFooterWrapper(
                new MessagesLogisticsAdapter(this, R.layout.store_item_logistics, entities)
        );
    }

    /**
     * On refresh failure with no entries, the list is hidden and the load view shows code 3. With
     * entries, the list stays. A load-more failure only stops the footer.
     */
    @Override
    public void showError(boolean isRefresh, String errorMessage) {
        if (isRefresh) {
            // 下拉刷新错误回调处理
            if (entities == null || entities.size() == 0) { // 第一页数据为空
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(3);
            } else { // 下拉刷新错误回调处理
                loadView.showWithState(4);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, true);
            }
        } else { // 加载更多错误回调处理
            recyclerView.stopLoadMore(false, true);
        }
    }

    /**
     * Forwards the row's type and data unchanged to the start helper, tagged with "message" as the
     * source. There is no special case before it.
     */
    private void redirect(String redirectType, String redirectData, String extras) {
        RmStoreActivityStartHelper.get().start(
                this,
                redirectType,
                redirectData,
                extras,
                "message"
        );
    }

    @Override
    public void setData(List<LogisticsEntity> entities) {
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoading(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            // Passes the inverse of hasMore to the widget, so hasMore true becomes false.
            recyclerView.stopRefresh(true, !hasMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(4);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, !hasMore);
        }
    }

    @Override
    public void setPresenter(BasePresenter present) {
        // Throws ClassCastException for any presenter that is not a MessagesLogisticsPresent.
        presenter = (MessagesLogisticsPresent) present;
    }

    private class MessagesLogisticsAdapter extends CommonAdapter<LogisticsEntity> {
        public MessagesLogisticsAdapter(Context context, int layoutId, List<LogisticsEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, LogisticsEntity entity, int position) {
            // Last position is tested first, so a one-row list (0 == size - 1) gets the fully
            // rounded card. In a longer list, row 0 rounds the top, middle rows are plain white,
            // and the last row rounds the bottom and drops the underline.
            if (position == getDatas().size() - 1) {
                if (getDatas().size() == 1) {
                    holder.itemView.setPadding(
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    );
                    holder.getView(R.id.rl_content).setBackground(getResources().getDrawable(
                            R.drawable.rmbase_common_radius3_white
                    ));
                } else {
                    // Zero top padding lets the last card join the row above it.
                    holder.itemView.setPadding(
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    );
                    holder.getView(R.id.rl_content).setBackground(getResources().getDrawable(
                            R.drawable.store_common_radius3_bottom_white
                    ));
                }
                holder.getView(R.id.v_underline).setVisibility(View.GONE);
            } else if (position == 0) {
                holder.itemView.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        0
                );
                // Every branch resets underline, padding and background, which recycled holders
                // need.
                holder.getView(R.id.v_underline).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_content).setBackground(getResources().getDrawable(
                        R.drawable.store_common_radius3_top_white
                ));
            } else {
                holder.itemView.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        0
                );
                holder.getView(R.id.v_underline).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_content).setBackgroundColor(Color.WHITE);
            }

            // 点击监听
            holder.itemView.setOnClickListener(v -> redirect(
                    entity.redirectType,
                    entity.resource,
                    entity.getExtra()
            ));

            // 消息时间
            holder.setText(R.id.tv_time, PriceFormatter.formatTime(entity.getOrderPushTime()));

            // 消息标题
            holder.setText(R.id.tv_title, entity.getOrderName());

            // 消息内容
            holder.setText(R.id.tv_description, entity.getPushMessage());

            // 消息图标
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_message_icon);
            // The placeholder drawable is used for both resource arguments.
            ImageLoader.getInstance().load(
                    (Object) ivIcon.getContext(),
                    entity.getOrderImage(),
                    (Object) ivIcon,
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40
            );
        }
    }
}
