/*
 * Displays the signed-in user's interactive messages as a paged, pull-to-refresh list and opens a
 * message's target when its row is tapped. init registers a new presenter as a lifecycle observer,
 * and that presenter hands itself back through setPresenter. The presenter then calls setData for
 * a refresh or addItems for a page, followed by stopLoading, updateViewState or showError. These
 * calls switch between the list and the load view. The list field and the adapter built over it in
 * init are shared, so every data change is made in place on that list and then followed by
 * notifyDataSetChanged.
 */
package com.rm.store.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rm.store.message.contract.MessagesInteractiveContract;
import com.rm.store.message.model.entity.MessageInteractiveEntity;
import com.rm.store.message.present.MessageInteractivePresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动消息
 */
@PageIdAnnotation(pid = "message_interactive")
public class MessageInteractiveActivity extends StoreBaseActivity implements MessagesInteractiveContract.View2 {

    /**
     * Set only through setPresenter, which the presenter built in init calls. Every loadData call
     * here assumes a presenter has been set by then.
     */
    private MessageInteractivePresent presenter;

    /**
     * Handed to the adapter in init, so setData and addItems change this instance in place and
     * never assign a new list to the field.
     */
    private List<MessageInteractiveEntity> entities = new ArrayList<>();

    private HeaderAndFooterWrapper adapter;

    private XRecyclerView recyclerView;

    private LoadBaseView loadView;

    /**
     * Null activity is ignored. A logged-out user is sent to login instead of this page.
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        if (AppContext.getInstance().isLogin()) {
            Intent intent = new Intent(activity, MessageInteractiveActivity.class);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.get().startLogin(activity);
        }
    }

    /**
     * Used by the error view's retry click. It differs from reload only in first calling the base
     * class's refreshData.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        showLoading();
        // true asks for the first page. The pull-to-refresh listener below passes the same flag.
        presenter.loadData(true);
    }

    @Override
    public void initView() {
        // 返回
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // 内容列表
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        // adapter is built in init, so init must have run before this line or the list gets a null
        // adapter.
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
                // false asks the presenter for the next page. Its result arrives through addItems
                // and stopLoading(false, ...).
                presenter.loadData(false);
            }
        });

        // 页面状态
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Sets the view shown by code 2 in updateViewState when no messages exist.
        loadView.setNoDataView(R.drawable.store_ic_empty_order, "");
        loadView.getErrorTryView().setOnClickListener(v -> refreshData());
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.store_activity_message_interactive);
    }

    @Override
    public void reload() {
        showLoading();
        presenter.loadData(true);
    }

    /**
     * Both branches end the refresh with the same flags and differ only in which of the two views
     * is visible.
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
    public void addItems(List<MessageInteractiveEntity> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it holds no entries. The load view is shown with code 1
        // either way.
        if (entities == null || entities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(1);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // 生命周期管理
        getLifecycle().addObserver(new MessageInteractivePresent(this));
        // Wraps the row adapter, which reads the shared entities list directly.
        adapter = new HeaderAndFooterWrapper(
                new MessageInteractiveAdapter(this, R.layout.store_item_interactive, entities)
        );
    }

    /**
     * Refresh failure with no entries shows the load view with code 3, whose retry view calls
     * refreshData. With entries, the list stays visible. A failed load-more only stops the footer.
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

    private void redirect(String redirectType, String resource, String extras) {
        // Only type 2 with resource "0" posts the "store_push_data_refresh" event. Every redirect
        // then goes to the start helper with the type as a string and "message" as the source.
        if (TextUtils.equals("2", redirectType) && TextUtils.equals("0", resource)) {
            com.lanmenix.base.bus.EventBus.getInstance().post("store_push_data_refresh", true);
        }
        RmStoreActivityStartHelper.get().start(this, redirectType, resource, extras, "message");
    }

    @Override
    public void setData(List<MessageInteractiveEntity> entities) {
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoading(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            // The widget receives the inverse of hasMore. For example, hasMore false is passed as
            // true.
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
        // The cast fails at runtime if a presenter of another type is passed.
        presenter = (MessageInteractivePresent) present;
    }

    private class MessageInteractiveAdapter extends CommonAdapter<MessageInteractiveEntity> {
        public MessageInteractiveAdapter(Context context, int layoutId, List<MessageInteractiveEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MessageInteractiveEntity entity, int position) {
            // Last is checked before first so a single row, where 0 equals size - 1, takes the
            // fully rounded branch. With 3 rows, row 0 gets top padding and top corners, row 1
            // gets plain white with no vertical padding, and row 2 gets bottom padding, bottom
            // corners and no underline.
            if (position == getDatas().size() - 1) {
                if (getDatas().size() == 1) {
                    holder.itemView.setPadding(
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    );
                    // Single row: padding on all four sides and all corners rounded.
                    holder.getView(R.id.rl_content).setBackground(getResources().getDrawable(
                            R.drawable.rmbase_common_radius3_white
                    ));
                } else {
                    holder.itemView.setPadding(
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.dp_8),
                            getResources().getDimensionPixelOffset(R.dimen.dp_8)
                    );
                    // Last of several: no top padding, so it joins the row above, and only the
                    // bottom corners are rounded.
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
                // Each branch sets padding, underline and background, so a recycled holder never
                // keeps styling from its previous position.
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
                    entity.getExtra())
            );

            // 消息时间
            holder.setText(R.id.tv_time, PriceFormatter.formatTime(entity.pushTime));

            // 消息标题
            holder.setText(R.id.tv_title, entity.eventTitle);

            // 消息内容
            holder.setText(R.id.tv_description, entity.eventMessage);

            // 消息图标
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_message_icon);
            // The same placeholder drawable is passed in both resource slots.
            ImageLoader.getInstance().load(
                    (Object) ivIcon.getContext(),
                    entity.eventImage,
                    (Object) ivIcon,
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40
            );
        }
    }
}
