/*
 * Defines the contract for the user's own tab: a View that extends BaseRefreshView with UserEntity
 * as its data type, a DataSource with two requests answering through ResultCallback, and an
 * abstract Present bound to both. getTradeIns delivers the MineTradeInsEntity that refreshTradeIns
 * displays. getRecommends, by contrast, comes back as a raw StoreResponseEntity, while the View
 * takes recommendations as a List of MineCommonEntranceEntity in refreshConfig or
 * refreshConfigWithRecommends. The presenter also declares an unpaid-order countdown with separate
 * start and stop calls, the start taking its length in milliseconds.
 */
package com.lanmenix.store.home.constract;

import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.lanmenix.store.home.model.entity.MineCommonEntranceEntity;
import com.lanmenix.store.home.model.entity.MineConfigEntity;
import com.lanmenix.store.home.model.entity.MineMemberInfoEntity;
import com.lanmenix.store.home.model.entity.MineTradeInsEntity;
import com.lanmenix.store.user.model.entity.UserEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.InternalPurchaseSwitchEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * Only a namespace for the three nested types, with no members of its own.
 */
public interface MineContract {

    /**
     * Callbacks here are ResultCallback, a different type from the DataCallback used by the home
     * screen's DataSource.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 获取商品推荐
         *
         * @param sceneID  场景ID
         * @param callback 回调
         */
        void getRecommends(int sceneID, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取以旧换新回收信息
         *
         * @param callback 回调
         */
        void getTradeIns(ResultCallback<MineTradeInsEntity> callback);

    }

    /**
     * isTabHidden is the only method that returns a value, so it is the one thing a presenter can
     * query from the view. refreshMsgDotView gets its dot state as a pair of an Integer and a
     * Boolean, and refreshUserData needs the InternalPurchaseSwitchEntity alongside the user.
     */
    interface View extends BaseRefreshView<UserEntity> {

        /**
         * 刷新消息红点
         *
         * @param msgDot 消息红点数据
         */
        void refreshMsgDotView(TupleTwo<Integer, Boolean> msgDot);

        /**
         * 刷新设置的dot View的显示
         *
         * @param isShow 是否显示
         */
        void refreshSettingDotView(boolean isShow);

        /**
         * 刷新CartNum的数目
         *
         * @param cartNum cart数量
         */
        void refreshCartNum(int cartNum);

        /**
         * 刷新购物车的入口View
         *
         * @param isShow isShow
         */
        void refreshCartEntranceView(boolean isShow);

        /**
         * 刷新Trade in操作
         *
         * @param entity entity
         */
        void refreshTradeIns(MineTradeInsEntity entity);

        /**
         * 跳转到消息的Activity
         */
        void toMsgActivity();

        /**
         * 刷新会员的数据部分
         *
         * @param memberInfoEntity memberInfoEntity
         * @param allBenefitList   allBenefitList
         */
        void refreshMemberInfoView(MineMemberInfoEntity memberInfoEntity, List<String> allBenefitList);

        /**
         * 跳转到登录界面
         */
        void toLoginActivity();

        /**
         * 刷新未支付订单的view
         *
         * @param myOrderItemEntities myOrderItemEntities
         */
        void refreshUnPayOrderView(List<MyOrderItemEntity> myOrderItemEntities);

        /**
         * 刷新配置信息
         *
         * @param mineConfigEntity mineConfigEntity
         * @param recommends       recommends
         */
        void refreshConfig(MineConfigEntity mineConfigEntity, List<MineCommonEntranceEntity> recommends);

        /**
         * 通过recommends的Item刷新配置
         *
         * @param recommends recommends
         */
        void refreshConfigWithRecommends(List<MineCommonEntranceEntity> recommends);

        /**
         * Tab是否隐藏
         *
         * @return 是否隐藏
         */
        boolean isTabHidden();

        /**
         * 刷新通知开启提示
         *
         * @param canNotificationsShow 是否可见
         */
        void refreshNotificationPrompt(boolean canNotificationsShow);

        /**
         * 刷新用户数据
         *
         * @param entity                             UserEntity
         * @param internalPurchaseSwitchStateEntity  开关
         */
        void refreshUserData(UserEntity entity,
                             InternalPurchaseSwitchEntity internalPurchaseSwitchStateEntity);
    }

    /**
     * getEntranceEntities and getOrderEntranceEntity are the only methods that return values.
     * getRecommends() takes no scene, so an implementation chooses the sceneID it passes to the
     * DataSource.
     */
    abstract class Present extends BasePresenter<View, DataSource> {
        /**
         * Hands only the view to BasePresenter; the DataSource is not set through this
         * constructor.
         */
        public Present(View mView) {
            super(mView);
        }

        /**
         * 启动未支付订单倒计时
         *
         * @param countDownMillis 时间
         */
        public abstract void startUnpaidCountDownTime(long countDownMillis);

        /**
         * 停止未支付订单倒计时
         */
        public abstract void stopUnpaidCountDownTime();

        /**
         * 界面对用户可见时的操作
         */
        public abstract void fragmentVisiblyToUser();

        /**
         * 获取会员信息
         */
        public abstract void getMemberInfo();

        /**
         * 获取入口实体列表
         *
         * @return 返回实体
         */
        public abstract List<MineCommonEntranceEntity> getEntranceEntities();

        /**
         * 获取订单入口实体
         *
         * @return 返回实体
         */
        public abstract MineCommonEntranceEntity getOrderEntranceEntity();

        /**
         * 初始化配置信息
         */
        public abstract void initMeConfig();

        /**
         * 获取用户信息
         */
        public abstract void getUserInfo();

        /**
         * 获取回收的数据
         */
        public abstract void getTradeIns();

        /**
         * 获取商品推荐的实体
         */
        public abstract void getRecommends();

        /**
         * 用户信息点击
         */
        public abstract void onUserInfoClick();

        /**
         * 注册RxBus监听
         */
        public abstract void initRxBus();

        /**
         * 获取未支付订单的数据
         */
        public abstract void getUnpaidOrderList();

        /**
         * 检查通知的使能是否開啓
         */
        public abstract void checkNotificationsEnabled();
    }
}
