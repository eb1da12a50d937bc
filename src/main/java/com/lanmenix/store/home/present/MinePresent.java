/*
 * Drives the "Mine" tab by fetching the user profile, member card, unpaid orders, page
 * configuration, trade-in data and recommended products, and pushing each result to the view.
 * getUserInfo starts the profile, unpaid-order and member-card requests. initMeConfig writes into
 * the menu list built by getEntranceEntities and then calls getRecommends, which rebuilds that
 * same list with the recommendations appended. A countdown timer refetches unpaid orders when the
 * shortest countdown ends. Event-bus subscriptions opened in the constructor and the timer are
 * released in onDestroy.
 */
package com.lanmenix.store.home.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.store.R;
import com.lanmenix.store.common.other.StoreRouter;
import com.lanmenix.store.home.constract.MineContract;
import com.lanmenix.store.home.model.data.MineDataSource;
import com.lanmenix.store.home.model.entity.MineCommonEntranceCommonEntity;
import com.lanmenix.store.home.model.entity.MineCommonEntranceEntity;
import com.lanmenix.store.home.model.entity.MineCommonEntranceItemEntity;
import com.lanmenix.store.home.model.entity.MineConfigEntity;
import com.lanmenix.store.home.model.entity.MineMemberInfoEntity;
import com.lanmenix.store.home.model.entity.MineTradeInsEntity;
import com.lanmenix.store.user.model.data.UserDataSource;
import com.lanmenix.store.user.model.entity.UserEntity;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.InternalPurchaseSwitchEntity;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.data.MyOrderDataSource;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import app.constants.ResultCallback;

import callback.DataCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页“我的”模块的Presenter
 */
public class MinePresent extends MineContract.Present {
    /**
     * Created in initModel; the request methods call these sources without a null check.
     */
    private MyOrderDataSource mMyOrderDataSource;
    private UserDataSource mUserDataSource;

    /**
     * 新版本提示订阅
     */
    private Disposable mAppNewVersionDisposable;
    /**
     * 消息订阅逻辑
     */
    private Disposable mNewMsgDisposable;
    /**
     * 购物车数量变化监听
     */
    private Disposable mCartNumChangeDisposable;
    /**
     * 购物车入口展示状态变化监听
     */
    private Disposable mCartEntranceShowStateChangeDisposable;
    /**
     * 检测通知权限是否开启
     */
    private Disposable mCheckedNotificationEnableDisposable;
    /**
     * 个人中心固定菜单集合
     */
    private List<MineCommonEntranceEntity> mEntities;
    /**
     * 待支付订单倒计时
     */
    private CountDownTimer mUnpaidOrderCountDownTimer;
    /**
     * 推荐商品
     */
    private List<RecommendEntity> mRecommendEntities;
    /**
     * 是否需要检测通知权限
     */
    private boolean mIsNeedCheckedNotificationEnable = true;
    /**
     * 是否展示置换模块
     */
    private boolean mIsTradeInsNeedShow;
    /**
     * 是否已请求过置换数据
     */
    private boolean mIsTradeInsRequested;

    /**
     * Subscriptions start here, so events can reach the view from construction until onDestroy
     * releases them.
     */
    public MinePresent(MineContract.View view) {
        super(view);

        // 初始化RxBus监听逻辑
        initRxBus();
    }

    @Override
    protected void initModel() {
        super.initModel();
        // mDataSource is an inherited field; getTradeIns and getRecommends call it.
        mDataSource = new MineDataSource();
        mUserDataSource = new UserDataSource();
        mMyOrderDataSource = new MyOrderDataSource();
    }

    /**
     * 获取个人用户信息
     * 1、已登录获取个人信息，获取待支付订单
     * 2、未登录显示未登录状态
     * 3、最后刷新会员卡信息
     */
    @Override
    public void getUserInfo() {
        if (null == mView) {
            return;
        }
        // A logged-in user triggers the profile and unpaid-order requests without waiting for
        // either, and the member-card refresh below runs whether or not the user is logged in.
        if (AppContext.getInstance().isLogin()) {
            mUserDataSource.getUserInfo(new ResultCallback<TupleTwo<UserEntity, InternalPurchaseSwitchEntity>>() {
                @Override
                public void onSuccess(TupleTwo<UserEntity, InternalPurchaseSwitchEntity> result) {
                    if (null == mView) {
                        return;
                    }

                    UserEntity userEntity = result.getFirst();
                    InternalPurchaseSwitchEntity purchaseSwitchEntity = result.getSecond();
                    // A null user leaves the view untouched, with neither the success nor the
                    // error state set.
                    if (null == userEntity) {
                        return;
                    }

                    // 存储用户信息
                    AppContext.getInstance().setUserEntity(userEntity);
                    mView.showSuccessView();
                    mView.refreshUserData(userEntity, purchaseSwitchEntity);
                }

                @Override
                public void onError(String error) {
                    if (null == mView) {
                        return;
                    }

                    mView.showErrorView(error);
                    // On failure the view still gets the user cached in AppContext, with no
                    // purchase switch, so the header can show the last known data.
                    mView.refreshUserData(AppContext.getInstance().getUserEntity(), null);
                }
            });

            // 刷新待支付订单
            getUnpaidOrderList();
        } else {
            // Logged out: the error state is shown with an empty message and the header is cleared
            // with null user data.
            mView.showErrorView("");
            mView.refreshUserData(null, null);
        }

        // 刷新会员卡
        getMemberInfo();
    }

    /**
     * 获取我的界面配置信息
     */
    @Override
    public void initMeConfig() {
        if (null == mView) {
            return;
        }
        // The success path writes mEntities at indices 1 to 3, so getEntranceEntities must have
        // built the list before this callback runs.
        mUserDataSource.meConfig(new DataCallback<MineConfigEntity>() {
            @Override
            public void onSuccess(MineConfigEntity data) {
                if (null == mView) {
                    return;
                }

                // Null data skips the config refresh and only loads recommendations; otherwise the
                // placeholders at indices 1 to 3 are replaced in place, keeping the order of the
                // other entries, and the trade-in flag read by fragmentVisiblyToUser is updated.
                if (data == null) {
                    // 刷新推荐商品
                    getRecommends();
                    return;
                }

                // 游戏入口
                mEntities.set(1, data.gameEntranceEntity);
                // 服务入口
                mEntities.set(2, data.serviceEntranceEntity);

                // 工具入口
                mEntities.set(3, data.toolsEntranceEntity);
                // 是否需要展示置换模块
                mIsTradeInsNeedShow = data.isTradeInsNeedShow;

                // 刷新配置UI
                mView.refreshConfig(data, mEntities);

                // 刷新推荐商品
                getRecommends();
            }

            // The empty and error paths also load recommendations, so every outcome of the config
            // request ends with the list rebuilt.
            @Override
            public void onEmpty() {
                super.onEmpty();
                // 刷新推荐商品
                getRecommends();
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);

                // 刷新推荐商品
                getRecommends();
            }
        });
    }

    /**
     * 获取会员卡信息
     */
    @Override
    public void getMemberInfo() {
        if (null == mView) {
            return;
        }
        mUserDataSource.getMemberInfo(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (null == mView) {
                    return;
                }

                if (TextUtils.isEmpty(data)) {
                    mView.refreshMemberInfoView(null, null);
                    return;
                }

                // The raw string is parsed here; a failed status or empty data clears both the
                // card and the broadcast views.
                StoreResponseEntity responseEntity = JsonUtils.parseObject(data, StoreResponseEntity.class);

                // 接口返回错误或数据为空
                if (responseEntity.isFail()
                        || TextUtils.isEmpty(responseEntity.getStringData())) {
                    mView.refreshMemberInfoView(null, null);
                    return;
                }

                // Each key is optional: a missing userMemberCard leaves the card null while
                // broadcasts can still show, and the reverse.
                JSONObject jsonObject = JSON.parseObject(responseEntity.getStringData());
                MineMemberInfoEntity memberInfoEntity = null;
                List<String> memberBroadcastList = null;

                // 会员卡信息
                if (jsonObject.containsKey("userMemberCard")) {
                    memberInfoEntity = JsonUtils.parseObject(jsonObject.getString("userMemberCard"),
                            MineMemberInfoEntity.class);
                }
                // 会员广播
                if (jsonObject.containsKey("memberBroadcastList")) {
                    memberBroadcastList = JsonUtils.parseArray(
                            jsonObject.getString("memberBroadcastList"), String.class);
                }

                mView.refreshMemberInfoView(memberInfoEntity, memberBroadcastList);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Errors clear the member views the same way as empty data.
                if (null != mView) {
                    mView.refreshMemberInfoView(null, null);
                }
            }
        });
    }

    /**
     * 获取待支付订单
     */
    @Override
    public void getUnpaidOrderList() {
        if (null == mView) {
            return;
        }

        // 如果未登录数据为空
        if (!AppContext.getInstance().isLogin()) {
            mView.refreshUnPayOrderView(null);
            return;
        }

        // Requests orders with status 11, the same status the loop below keeps.
        mMyOrderDataSource.getMyOrder(11, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onStart() {
                // Before the request the running timer is cancelled and the section cleared, so
                // stale orders or an old countdown do not outlive a refetch.
                super.onStart();
                if (null == mView) {
                    return;
                }
                // 停止定时器
                stopUnpaidCountDownTime();
                // 刷新数据
                mView.refreshUnPayOrderView(null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);

                if (null == mView) {
                    return;
                }
                // 停止定时器
                stopUnpaidCountDownTime();
                // 刷新数据
                mView.refreshUnPayOrderView(null);
            }

            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (null == mView) {
                    return;
                }

                // Empty data reuses onStart to clear the section and stop the timer.
                if (null == result || TextUtils.isEmpty(result.getStringData())) {
                    onStart();
                    return;
                }
                // 停止定时器
                stopUnpaidCountDownTime();

                List<MyOrderItemEntity> items = JsonUtils.parseArray(result.getStringData(),
                        MyOrderItemEntity.class);
                int itemSize = items == null ? 0 : items.size();

                if (items == null || itemSize == 0) {
                    onStart();
                    return;
                }

                // 只展示前三条
                if (itemSize > 3) {
                    // Only the first three orders are examined, so a shorter countdown in a fourth
                    // order never drives the timer.
                    items = items.subList(0, 3);
                }

                // 待支付且剩余时间不为0的订单
                List<MyOrderItemEntity> orderItems = new ArrayList<>();
                // 最短的剩余秒数
                long countDownSeconds = 0;
                // Example: three status-11 orders with countdowns 120, -1 and 45 are all shown,
                // but only 120 and 45 are candidates for the timer, giving 45.
                for (MyOrderItemEntity itemEntity : items) {
                    // 待支付并且剩余时间不等于0
                    if (itemEntity.orderStatus == 11
                            && itemEntity.countDown != 0) {
                        orderItems.add(itemEntity);

                        // 只用正数计算倒计时
                        if (itemEntity.countDown > 0) {
                            // Zero means no candidate yet, so the first positive value is taken
                            // and later ones replace it only when smaller.
                            if (countDownSeconds == 0 || itemEntity.countDown < countDownSeconds) {
                                countDownSeconds = itemEntity.countDown;
                            }
                        }
                    }
                }
                // When no order qualifies the view gets an empty list, not null.
                mView.refreshUnPayOrderView(orderItems);

                if (countDownSeconds > 0) {
                    // Continuing the example, 45 seconds becomes a 46000 ms timer, which finishes
                    // one second after that order's countdown reaches zero and then refetches.
                    startUnpaidCountDownTime(countDownSeconds * 1000 + 1000);
                }
            }
        });
    }

    /**
     * 开启订单倒计时逻辑
     *
     * @param time 时间
     */
    @Override
    public void startUnpaidCountDownTime(long time) {
        if (null == mView) {
            return;
        }
        // Any earlier timer is cancelled first, so at most one countdown runs.
        if (mUnpaidOrderCountDownTimer != null) {
            mUnpaidOrderCountDownTimer.cancel();
            mUnpaidOrderCountDownTimer = null;
        }

        // A non-positive time still cancels the old timer but starts none.
        if (time <= 0) {
            return;
        }

        // Ticks every second for the whole duration.
        mUnpaidOrderCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick posts false so listeners redraw the remaining time; onFinish posts
                // true.
                if (null == mView) {
                    return;
                }
                // 通知倒计时刷新
                EventBus.getInstance().post("mine_unpaid_order_countdown_refresh", false);
            }

            @Override
            public void onFinish() {
                // 倒计时结束后重新请求待支付订单
                if (null == mView) {
                    return;
                }

                // The refetch can start a new timer, so the cycle repeats while any shown unpaid
                // order has a positive countdown.
                EventBus.getInstance().post("mine_unpaid_order_countdown_refresh", true);
                getUnpaidOrderList();
            }
        };
        mUnpaidOrderCountDownTimer.start();
    }

    /**
     * 停止订单倒计时逻辑
     */
    @Override
    public void stopUnpaidCountDownTime() {
        // Safe to call repeatedly; clearing the field lets startUnpaidCountDownTime see that no
        // timer is running.
        if (mUnpaidOrderCountDownTimer != null) {
            mUnpaidOrderCountDownTimer.cancel();
            mUnpaidOrderCountDownTimer = null;
        }
    }

    /**
     * 加载置换数据
     */
    @Override
    public void getTradeIns() {
        if (null == mView) {
            return;
        }
        mDataSource.getTradeIns(new ResultCallback<MineTradeInsEntity>() {
            @Override
            public void onStart() {
                // Trade-in data is cleared when the request starts and on error; only onSuccess
                // passes data, which may itself be null.
                super.onStart();
                if (null != mView) {
                    mView.refreshTradeIns(null);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (null != mView) {
                    mView.refreshTradeIns(null);
                }
            }

            @Override
            public void onSuccess(MineTradeInsEntity tradeIn) {
                if (null != mView) {
                    mView.refreshTradeIns(tradeIn);
                }
            }
        });
    }

    /**
     * Every error consumer in this method is empty, so a failing stream ends without notifying the
     * view.
     */
    @Override
    public void initRxBus() {

        // 新版本提示订阅
        mAppNewVersionDisposable = EventBus.getInstance().subscribe("has_new_version", Boolean.class,
                aBoolean -> {
                    if (null != mView) {
                        // The dot state is read from AppContext, not from the posted boolean.
                        mView.refreshSettingDotView(AppContext.getInstance().hasNewVersion());
                    }
                }, throwable -> {
                });

        // 消息数量订阅
        mNewMsgDisposable = RmStoreCommonHelper.get().registerMsgRedDotChangeBus(enable -> {
            if (null != mView) {
                mView.refreshMsgDotView(enable);
            }
        }, throwable -> {
        });

        // 购物车数量订阅
        mCartNumChangeDisposable = EventBus.getInstance()
                .subscribe("store_cart_num_change", Integer.class, integer -> {
                    // A null count is ignored and the last shown count stays.
                    if (null == integer) {
                        return;
                    }
                    if (null != mView) {
                        mView.refreshCartNum(integer);
                    }
                }, throwable -> {
                });

        // 购物车入口展示状态订阅
        mCartEntranceShowStateChangeDisposable = EventBus.getInstance()
                .subscribe("store_main_tab_cart_entrance_show_sate_change", Boolean.class,
                        bo -> {
                            if (null == mView) {
                                return;
                            }
                            // A null state is treated as false.
                            mView.refreshCartEntranceView(bo != null && bo);
                        }, throwable -> {
                        });

        // 检测通知权限是否开启
        mCheckedNotificationEnableDisposable = RmStoreCommonHelper.get()
                .registerCheckNotificationEnable(check -> {
                    // Only stores the flag, which onResume consumes on its next call.
                    mIsNeedCheckedNotificationEnable = check;
                }, throwable -> {
                });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases all five subscriptions opened in initRxBus.
        EventBus.getInstance().unsubscribe(mAppNewVersionDisposable, mNewMsgDisposable, mCartNumChangeDisposable,
                mCartEntranceShowStateChangeDisposable, mCheckedNotificationEnableDisposable);

        // Cancelling the timer keeps onFinish from refetching after destruction.
        stopUnpaidCountDownTime();
    }

    /**
     * 页面恢复时检测通知权限并刷新用户信息
     *
     * @param owner owner
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The flag starts true, so the first resume checks; later resumes check only after the
        // subscription pushes true again.
        if (mIsNeedCheckedNotificationEnable) {
            // 重置标记，只检测一次
            mIsNeedCheckedNotificationEnable = false;
            checkNotificationsEnabled();
        }
        // A hidden tab skips the profile refresh; fragmentVisiblyToUser refreshes it when the tab
        // is shown.
        if (null != mView && !mView.isTabHidden()) {
            getUserInfo();
        }
    }

    /**
     * 进入账号中心
     */
    @Override
    public void onUserInfoClick() {
        if (null == mView) {
            return;
        }
        // 未登录检测登录
        if (!AppContext.getInstance().isLogin()) {
            // Logged-out users go to login; otherwise mView is cast to Fragment to reach its
            // activity, so this path requires the view to be a Fragment.
            mView.toLoginActivity();
            return;
        }

        // 进入账号中心
        StoreRouter.toAccountCenter(((Fragment) mView).getActivity());
    }

    /**
     * 检测通知权限是否开启
     */
    @Override
    public void checkNotificationsEnabled() {
        if (null == mView) {
            return;
        }
        // Reads the current permission state on each call, so the prompt follows changes made
        // outside the app.
        mView.refreshNotificationPrompt(AppContext.getInstance().isNotificationEnabled());
    }

    /**
     * 获取个人中心固定条目数据集合
     *
     * @return 个人中心固定条目数据集合
     */
    @Override
    public List<MineCommonEntranceEntity> getEntranceEntities() {
        // Builds a new list on each call, replacing the previous one, with six entries: adapter
        // type 1, three placeholders at indices 1 to 3 that initMeConfig overwrites, then types 4
        // and 3.
        mEntities = new ArrayList<>();

        mEntities.add(new MineCommonEntranceEntity(1));

        // 1. 游戏（需要后台配置-默认初始化，然后接口回来后才更新）
        mEntities.add(new MineCommonEntranceEntity());

        // 2. 服务（需要后台配置-默认初始化，然后接口回来后才更新）
        mEntities.add(new MineCommonEntranceEntity());

        // 3. 工具（需要后台配置-默认初始化，然后接口回来后才更新）
        mEntities.add(new MineCommonEntranceEntity());

        mEntities.add(new MineCommonEntranceEntity(4));

        if (null != mEntities) {
            mEntities.add(new MineCommonEntranceEntity(3));
        }
        return mEntities;
    }

    /**
     * 获取"我的订单"模块数据
     *
     * @return "我的订单"模块数据
     */
    @Override
    public MineCommonEntranceEntity getOrderEntranceEntity() {
        // The entry has type 1 and four items built from the parallel arrays below.
        MineCommonEntranceEntity entity = new MineCommonEntranceEntity();
        entity.type = 1;
        entity.common = new MineCommonEntranceCommonEntity();
        // 待支付、待收货、待评价、全部订单
        int[] iconResIds = {R.drawable.ic_myorder_unpaid, R.drawable.ic_myorder_shipping,
                R.drawable.ic_myorder_toreview, R.drawable.ic_myorder_allorders};
        String[] strIds = {
                AppContextHolder.getContext().getResources().getString(R.string.unpaid),
                AppContextHolder.getContext().getResources().getString(R.string.shipping),
                AppContextHolder.getContext().getResources().getString(R.string.to_review),
                AppContextHolder.getContext().getResources().getString(R.string.all_orders)
        };

        // The icon, title, resource and extra arrays are indexed together by the loop, so all four
        // must keep the same length as its bound of 4.
        String[] resources = {"1", "1", "8", "1"};
        // 静态扩展字段
        String[] staticExtras = {"{\"startType\":\"1\"}", "{\"startType\":\"2\"}", "", "{\"startType\":\"0\"}"};

        entity.content = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MineCommonEntranceItemEntity itemEntity = new MineCommonEntranceItemEntity();
            itemEntity.iconResId = iconResIds[i];
            itemEntity.title = strIds[i];
            itemEntity.redirectType = "2";
            itemEntity.resource = resources[i];
            itemEntity.staticExtra = staticExtras[i];

            entity.content.add(itemEntity);
        }
        return entity;
    }

    /**
     * 获取推荐商品
     */
    @Override
    public void getRecommends() {
        if (null == mView) {
            return;
        }
        // 清除推荐商品
        mRecommendEntities = null;
        // Recommendations are cleared before the request so onStart rebuilds the list without
        // them; 10 is passed to the data source.
        mDataSource.getRecommends(10, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                if (null != mView) {
                    // 刷新列表
                    addRecommendToListAndRefreshView();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (null != mView) {
                    // 没有推荐商品，刷新列表
                    addRecommendToListAndRefreshView();
                }
            }

            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (null == mView) {
                    return;
                }

                // Empty data reuses onStart, giving the list without recommendations.
                if (null == result || TextUtils.isEmpty(result.getStringData())) {
                    onStart();
                    return;
                }

                // The parsed list may hold null entries or ones with a blank spuId; those are
                // skipped when the list is rebuilt.
                mRecommendEntities = JsonUtils.parseArray(result.getStringData(),
                        RecommendEntity.class);

                // 刷新列表
                addRecommendToListAndRefreshView();
            }
        });
    }

    /**
     * 将推荐商品添加到固定菜单之后
     */
    private void addRecommendToListAndRefreshView() {
        if (null == mView) {
            return;
        }
        // --------------------把不需要展示的数据移除-----------------------
        if (mEntities == null
                || mEntities != null && mEntities.size() == 0) {
            // The empty view appears only when both the menu list and the recommendations are null
            // or empty.
            if (mRecommendEntities == null
                    || mRecommendEntities != null && mRecommendEntities.size() == 0) {
                mView.showEmptyView();
                return;
            }
        }

        if (mEntities != null) {
            for (Iterator<MineCommonEntranceEntity> iterator = mEntities.iterator();
                    iterator.hasNext(); ) {
                // Only adapter types 1 and 2 survive, so the trailing entries and recommendations
                // from an earlier build are dropped and repeated calls do not duplicate them.
                int type = iterator.next().adapterType;
                if (type != 1 && type != 2) {
                    iterator.remove();
                }
            }
        }

        if (mEntities != null) {
            // The type 4 entry is re-added after the kept entries and before any recommendations.
            mEntities.add(new MineCommonEntranceEntity(4));
        }

        // --------------------插入推荐标题-----------------------
        if (mRecommendEntities != null && mRecommendEntities.size() > 0) {
            // The title goes in whenever the recommendation list is non-empty, even if every item
            // is later skipped.
            MineCommonEntranceEntity recommendTitle = new MineCommonEntranceEntity();
            recommendTitle.adapterType = 10001;
            mEntities.add(recommendTitle);

            // --------------------插入推荐商品-----------------------
            int index = 0;
            // The index advances only for kept items, so [A, null, B] gives A index 0 and B index
            // 1.
            for (RecommendEntity recommend : mRecommendEntities) {
                if (null == recommend || TextUtils.isEmpty(recommend.spuId)) {
                    continue;
                }

                MineCommonEntranceEntity item = new MineCommonEntranceEntity();
                MineCommonEntranceEntity entity = (MineCommonEntranceEntity) RecommendEntity
                        .copyFromRecommend(item, recommend, index++);

                entity.adapterType = 10002;
                mEntities.add(entity);
            }
        }

        if (mEntities != null) {
            // The type 3 entry always closes the list.
            mEntities.add(new MineCommonEntranceEntity(3));
        }
        // The view receives the same list instance that initMeConfig and later rebuilds mutate.
        mView.refreshConfigWithRecommends(mEntities);
    }

    /**
     * 页面对用户可见时刷新数据
     */
    @Override
    public void fragmentVisiblyToUser() {
        // 获取用户信息
        getUserInfo();

        // The profile refresh runs on every call. Trade-ins are requested at most once per
        // presenter and only after the config has enabled them; the flag is set before the
        // request, so a failed request is not retried.
        if (!mIsTradeInsNeedShow || mIsTradeInsRequested) {
            return;
        }

        mIsTradeInsRequested = true;
        getTradeIns();
    }
}
