/*
 * Mine tab screen that draws what its presenter sends: user and coins, member level and benefits,
 * unpaid orders, the trade-in offer, the message, setting and cart entrances, the notification
 * prompt, and a list of entrance groups and product rows. init adds the presenter as a lifecycle
 * observer and setPresenter stores it. initViews binds the widgets and subscribes to a bus topic
 * that ticks the unpaid-order countdown, and onDestroyView disposes that subscription. The unpaid
 * orders and the time they arrived are kept in fields, so each tick can work out the time left
 * without new data. The entrance list is rebuilt from scratch on every refresh.
 */
package com.lanmenix.store.home.view;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.store.R;
import com.lanmenix.store.home.constract.MineContract;
import com.lanmenix.store.home.model.entity.MineCommonEntranceEntity;
import com.lanmenix.store.home.model.entity.MineCommonEntranceItemEntity;
import com.lanmenix.store.home.model.entity.MineConfigEntity;
import com.lanmenix.store.home.model.entity.MineMemberInfoEntity;
import com.lanmenix.store.home.model.entity.MineTradeInsEntity;
import com.lanmenix.store.home.present.MinePresent;
import com.lanmenix.store.user.model.entity.UserEntity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.model.entity.InternalPurchaseSwitchEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.view.MessageInteractiveActivity;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The mine tab: the user and member card, unpaid orders with their count-down, trade-in,
 * notification prompt, and the entrance groups with the recommendations below them.
 */
public class MineFragment extends StoreBaseFragment implements MineContract.View {
    private MineContract.Present mPresenter;
    private ImageView mAvatarView;
    private TextView mUserNameView;
    private TextView mCoinsView;
    private TextView mMemberLevelView;
    private TextView mMemberBroadcastView;
    private TextView mCartView;
    private TextView mMsgView;
    private TextView mSettingView;
    private TextView mNotificationView;
    private LinearLayout mUnpaidLayout;
    private TextView mTradeInView;
    private TextView mInternalPurchaseView;
    private TextView mStateView;
    private LinearLayout mEntranceLayout;
    /**
     * The orders last shown; when null, a tick does nothing.
     */
    private List<MyOrderItemEntity> mUnpaidOrders;
    /**
     * The elapsedRealtime value when the orders arrived, which each tick subtracts from; this
     * clock keeps running during sleep and ignores wall-clock changes.
     */
    private long mUnpaidReceivedAt;
    /**
     * Held so onDestroyView can dispose the bus subscription made in initViews.
     */
    private Disposable mCountDownDisposable;

    @Override
    public int setContentView() {
        return R.layout.mine_fragment_mine;
    }

    @Override
    public void init(Bundle bundle) {
        getLifecycle().addObserver(new MinePresent(this));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (MineContract.Present) presenter;
    }

    @Override
    public void initViews(View rootView) {
        mAvatarView = rootView.findViewById(R.id.mine_iv_avatar);
        mUserNameView = rootView.findViewById(R.id.mine_tv_user_name);
        mCoinsView = rootView.findViewById(R.id.mine_tv_coins);
        mMemberLevelView = rootView.findViewById(R.id.mine_tv_member_level);
        mMemberBroadcastView = rootView.findViewById(R.id.mine_tv_member_broadcast);
        mCartView = rootView.findViewById(R.id.mine_tv_cart);
        mMsgView = rootView.findViewById(R.id.mine_tv_msg);
        mSettingView = rootView.findViewById(R.id.mine_tv_setting);
        mNotificationView = rootView.findViewById(R.id.mine_tv_notification);
        mUnpaidLayout = rootView.findViewById(R.id.mine_ll_unpaid);
        mTradeInView = rootView.findViewById(R.id.mine_tv_trade_in);
        mInternalPurchaseView = rootView.findViewById(R.id.mine_tv_internal_purchase);
        mStateView = rootView.findViewById(R.id.mine_tv_state);
        mEntranceLayout = rootView.findViewById(R.id.mine_ll_entrances);
        rootView.findViewById(R.id.mine_ll_user).setOnClickListener(v -> mPresenter.onUserInfoClick());
        mMsgView.setOnClickListener(v -> toMsgActivity());
        // Only false events tick the rows; true events are ignored, and bus errors are dropped
        // without action.
        mCountDownDisposable = EventBus.get().subscribe("mine_unpaid_order_countdown_refresh", Boolean.class,
                isEnd -> {
                    if (!isEnd) {
                        tickUnpaidOrders();
                    }
                }, throwable -> {
                });
    }

    @Override
    public void getDataByFirst() {
        // Draws the presenter's current entrance list at once, then initMeConfig starts loading
        // the configuration.
        refreshConfigWithRecommends(mPresenter.getEntranceEntities());
        mPresenter.initMeConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction shows or hides this fragment; only becoming visible
        // notifies the presenter.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.fragmentVisiblyToUser();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscribe in initViews, so a destroyed view gets no more ticks.
        EventBus.get().dispose(mCountDownDisposable);
    }

    @Override
    public boolean isTabHidden() {
        return isHidden();
    }

    @Override
    public void refreshData(UserEntity data) {
        // With no switch entity, the internal purchase entrance is hidden.
        refreshUserData(data, null);
    }

    @Override
    public void refreshUserData(UserEntity entity, InternalPurchaseSwitchEntity internalPurchaseSwitchStateEntity) {
        // A null user means signed out: a sign-in prompt, no coins and no avatar.
        if (entity == null) {
            mUserNameView.setText(R.string.mine_sign_in);
            mCoinsView.setVisibility(View.GONE);
            mAvatarView.setImageDrawable(null);
        } else {
            mUserNameView.setText(entity.nickName);
            mCoinsView.setText(getString(R.string.mine_coins, entity.availableIntegral));
            mCoinsView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this, entity.avatar, mAvatarView);
        }
        // Shown only when the switch entity exists and its isShow is true.
        mInternalPurchaseView.setVisibility(internalPurchaseSwitchStateEntity != null
                && internalPurchaseSwitchStateEntity.isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshMemberInfoView(MineMemberInfoEntity memberInfoEntity, List<String> allBenefitList) {
        // Example: levelName "Gold", growthValue 120 and nextLevelGrowthValue 500 give "Gold
        // 120/500"; null member info shows the join prompt instead.
        mMemberLevelView.setText(memberInfoEntity == null ? getString(R.string.mine_member_join)
                : memberInfoEntity.levelName + "  " + memberInfoEntity.growthValue + "/"
                + memberInfoEntity.nextLevelGrowthValue);
        // Each benefit goes on its own line; a null or empty list hides the view.
        mMemberBroadcastView.setText(allBenefitList == null ? "" : TextUtils.join("\n", allBenefitList));
        mMemberBroadcastView.setVisibility(allBenefitList == null || allBenefitList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshUnPayOrderView(List<MyOrderItemEntity> myOrderItemEntities) {
        mUnpaidOrders = myOrderItemEntities;
        // The time is taken together with the list, so countdowns measure from when the data
        // arrived.
        mUnpaidReceivedAt = SystemClock.elapsedRealtime();
        // Rows are rebuilt on each call; a null list leaves none, and later ticks do nothing
        // because mUnpaidOrders is null.
        mUnpaidLayout.removeAllViews();
        if (myOrderItemEntities == null) {
            return;
        }
        for (MyOrderItemEntity item : myOrderItemEntities) {
            TextView row = new TextView(getContext(), null, 0, R.style.MineRow);
            // The tag carries the order, so tickUnpaidOrders can refill each row without a
            // separate index.
            row.setTag(item);
            mUnpaidLayout.addView(row);
        }
        // The first fill happens at once instead of waiting for the next bus event.
        tickUnpaidOrders();
    }

    /**
     * Shows each unpaid order with the time left since the orders came.
     */
    private void tickUnpaidOrders() {
        if (mUnpaidOrders == null) {
            return;
        }
        // Milliseconds since refreshUnPayOrderView stored the orders.
        long elapsed = SystemClock.elapsedRealtime() - mUnpaidReceivedAt;
        for (int i = 0; i < mUnpaidLayout.getChildCount(); i++) {
            TextView row = (TextView) mUnpaidLayout.getChildAt(i);
            MyOrderItemEntity item = (MyOrderItemEntity) row.getTag();
            // countDown is treated as seconds: 900 with 30000 ms elapsed leaves 870000 ms. An
            // empty order currency symbol falls back to the app-wide symbol.
            row.setText(getString(R.string.mine_unpaid_order, item.orderNo,
                    TextUtils.isEmpty(item.currencySymbol) ? CurrencyManager.get().getCurrencySymbol() : item.currencySymbol,
                    PriceFormatter.formatPrice(item.orderTotalAmount),
                    PriceFormatter.formatCountDown(getContext(), item.countDown * 1000 - elapsed)));
        }
    }

    @Override
    public void refreshTradeIns(MineTradeInsEntity entity) {
        // A null entity hides the trade-in entrance and leaves its last text unchanged.
        mTradeInView.setVisibility(entity == null ? View.GONE : View.VISIBLE);
        if (entity != null) {
            mTradeInView.setText(getString(R.string.mine_trade_in, entity.modelName, entity.maxPrice));
        }
    }

    @Override
    public void refreshMsgDotView(TupleTwo<Integer, Boolean> msgDot) {
        // Only the first value of the pair is read; a null pair, a null count or a count of 0 or
        // less shows the plain label.
        Integer count = msgDot == null ? null : msgDot.getFirst();
        mMsgView.setText(count != null && count > 0 ? getString(R.string.mine_messages_count, count)
                : getString(R.string.mine_messages));
    }

    @Override
    public void refreshSettingDotView(boolean isShow) {
        mSettingView.setText(isShow ? R.string.mine_settings_new : R.string.mine_settings);
    }

    @Override
    public void refreshCartNum(int cartNum) {
        // Example: 3 shows the count format and 0 shows the plain cart label.
        mCartView.setText(cartNum > 0 ? getString(R.string.store_cart_count_format, cartNum) : getString(R.string.main_tab_cart));
    }

    @Override
    public void refreshCartEntranceView(boolean isShow) {
        mCartView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshNotificationPrompt(boolean canNotificationsShow) {
        // Inverted: the prompt appears only when notifications cannot be shown.
        mNotificationView.setVisibility(canNotificationsShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshConfig(MineConfigEntity mineConfigEntity, List<MineCommonEntranceEntity> recommends) {
        refreshConfigWithRecommends(recommends);
    }

    @Override
    public void refreshConfigWithRecommends(List<MineCommonEntranceEntity> recommends) {
        // Cleared first, so every call replaces the whole list; a null list leaves it empty.
        mEntranceLayout.removeAllViews();
        if (recommends == null) {
            return;
        }
        for (MineCommonEntranceEntity entity : recommends) {
            // Type 1 uses the presenter's order group instead of this entity, type 2 uses the
            // entity itself as a group, 10001 adds a non-clickable row with the
            // store_recommend_for_you string, and 10002 adds a product row; any other type adds
            // nothing.
            switch (entity.adapterType) {
                case 1:
                    addGroup(mPresenter.getOrderEntranceEntity());
                    break;
                case 2:
                    addGroup(entity);
                    break;
                case 10001:
                    addRow(getString(R.string.store_recommend_for_you), null);
                    break;
                case 10002:
                    // Uses the app-wide currency symbol and opens the product through toEntrance
                    // with redirect type "3" and the entity's spuId.
                    addRow(entity.spuName + "  " + CurrencyManager.get().getCurrencySymbol()
                            + PriceFormatter.formatPrice(entity.price), v -> toEntrance("3", entity.spuId, ""));
                    break;
                default:
                    break;
            }
        }
    }

    private void addGroup(MineCommonEntranceEntity group) {
        // A missing group, or one with no items, adds nothing, not even its title.
        if (group == null || group.content == null || group.content.isEmpty()) {
            return;
        }
        if (group.common != null && !TextUtils.isEmpty(group.common.title)) {
            addRow(group.common.title, null);
        }
        // A LinearLayout is horizontal by default, so the items sit side by side.
        LinearLayout items = new LinearLayout(getContext());
        for (MineCommonEntranceItemEntity item : group.content) {
            TextView itemView = new TextView(getContext(), null, 0, R.style.MineRow);
            // Zero width with weight 1 splits the row equally, so four items get a quarter each.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.title);
            // An icon id of 0 means no icon; otherwise the icon is drawn above the title.
            if (item.iconResId != 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
            }
            itemView.setOnClickListener(v -> toEntrance(item.redirectType, item.resource, item.staticExtra));
            items.addView(itemView);
        }
        mEntranceLayout.addView(items);
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext(), null, 0, R.style.MineRow);
        row.setText(text);
        row.setOnClickListener(listener);
        mEntranceLayout.addView(row);
    }

    /**
     * An entrance's redirect (type, resource, extra); the store's redirect router opens it.
     */
    private void toEntrance(String redirectType, String resource, String extra) {
        // The last argument marks every entrance opened from this tab with "mine".
        RmStoreActivityStartHelper.get().start(getActivity(), redirectType, resource, extra, "mine");
    }

    @Override
    public void toMsgActivity() {
        MessageInteractiveActivity.launch(getActivity());
    }

    @Override
    public void toLoginActivity() {
        RmStoreActivityStartHelper.get().startLogin(getActivity());
    }

    @Override
    public void showLoadingView() {
        // Loading and success both just hide the state line.
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView() {
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(String errorMsg) {
        // An empty message hides the line, though its text is still set.
        mStateView.setVisibility(TextUtils.isEmpty(errorMsg) ? View.GONE : View.VISIBLE);
        mStateView.setText(getString(R.string.mine_load_failed, errorMsg));
    }

    @Override
    public void showEmptyView() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(R.string.store_nothing_yet);
    }
}
