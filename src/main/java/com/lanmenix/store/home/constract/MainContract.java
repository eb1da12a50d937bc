/*
 * Defines the home screen's contract as three nested types: a View of display callbacks, a
 * DataSource of asynchronous requests that answer through DataCallback, and an abstract Present
 * bound to both through BasePresenter's type parameters. Several entity types match across the
 * layers, so a presenter can pass a result straight through. checkAppUpdate yields the
 * SettingCheckUpdateEntity that showUpdateDialog takes, getLoginGuide yields the
 * HomeLoginGuideConfigEntity that showLoginGuide takes, and getJoinMembershipPopupData yields the
 * HomeMembershipPopupEntity that showJoinMembershipPopupData takes. checkAdvertise and
 * checkIsFirstLoginGetCoins come back only as a StoreResponseEntity, which no View method accepts
 * directly.
 */
package com.lanmenix.store.home.constract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.lanmenix.store.setting.model.entity.SettingCheckUpdateEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.home.model.entity.HomeLoginGuideConfigEntity;
import com.rm.store.home.model.entity.HomeMembershipPopupEntity;
import com.rm.store.home.model.entity.MainSettingAgreementChangeEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

import callback.DataCallback;

import java.util.ArrayList;

/**
 * Only a namespace: it holds the three nested types and declares no members of its own.
 */
public interface MainContract {

    /**
     * Every method here returns void, so the presenter pushes state into the view and reads
     * nothing back. showCoinsObtainToast takes a plain int, not the StoreResponseEntity that
     * checkIsFirstLoginGetCoins delivers, so a presenter has to pull the number out of that reply
     * itself.
     */
    interface View extends BaseView {

        /**
         * 刷新dot View
         *
         * @param isVisible 是否可见
         */
        void refreshDotView(boolean isVisible);

        /**
         * 刷新Cart购物车的Count
         *
         * @param count 购物车的count
         */
        void refreshCartTotalCountView(int count);

        /**
         * 更新Tab显示view
         *
         * @param tabId 指定对应的Tab ID
         * @param state 选中状态
         */
        void changeTabView(int tabId, int state);

        /**
         * 刷新Tab Icon图标
         *
         * @param position 位置
         * @param isShowed 是否显示
         */
        void refreshTabIconView(int position, boolean isShowed);

        /**
         * 刷新配置view
         *
         * @param mainSettingEntity data
         */
        void refreshMainSetting(MainSettingEntity mainSettingEntity);

        /**
         * 显示登录引导
         *
         * @param loginGuideConfigEntity loginGuideConfigEntity
         */
        void showLoginGuide(HomeLoginGuideConfigEntity loginGuideConfigEntity);

        /**
         * 显示双击退出提示
         *
         * @param isDoubleTap 是否双击
         */
        void showDoubleExitApp(boolean isDoubleTap);

        /**
         * 显示首页加入会员弹窗
         */
        void showJoinMembershipPopupData(HomeMembershipPopupEntity homeMembershipPopupEntity);

        /**
         * 显示发现页面的新手引导
         */
        void showDiscoverGuidView();

        /**
         * 跳转到登录界面
         */
        void toLogin();

        /**
         * 重新创建自己
         */
        void needRecreate();

        /**
         * 显示获得积分的提示
         *
         * @param integral integral
         */
        void showCoinsObtainToast(int integral);

        /**
         * 显示协议变更弹窗
         *
         * @param settingChangeEntity entity
         */
        void showAgreementChangeDialog(MainSettingAgreementChangeEntity settingChangeEntity);

        /**
         * 展开更新提示弹窗
         *
         * @param entity entity
         */
        void showUpdateDialog(SettingCheckUpdateEntity entity);
    }

    /**
     * Each request reports through a DataCallback rather than a return value, so results arrive
     * later and the caller routes them on to the View.
     */
    interface DataSource extends BaseDataSource {

        /**
         * The presenter's checkAppUpdate() and checkAdvertise() take no version, so an
         * implementation supplies the version string when it calls these.
         */
        void checkAppUpdate(String version, DataCallback<SettingCheckUpdateEntity> callback);

        /**
         * 检查广告接口
         *
         * @param callback callback
         */
        void checkAdvertise(String version, DataCallback<StoreResponseEntity> callback);

        /**
         * 请求当前FirstLogin是否已经获取当前积分
         *
         * @param callback 回调
         */
        void checkIsFirstLoginGetCoins(DataCallback<StoreResponseEntity> callback);

        /**
         * 获取首页加入会员弹窗数据
         */
        void getJoinMembershipPopupData(DataCallback<HomeMembershipPopupEntity> callback);

        /**
         * 获取登录指导
         */
        void getLoginGuide(DataCallback<HomeLoginGuideConfigEntity> callback);
    }

    /**
     * Every method returns void except getFragmentsByBundle, which builds a Fragment list from a
     * FragmentManager and a Bundle. changeTab takes a boolean for recreation, while the View's
     * matching changeTabView takes an int state and recreation is a separate needRecreate call.
     */
    abstract class Present extends BasePresenter<View, DataSource> {

        /**
         * Only the view is handed to BasePresenter here; the DataSource type parameter is not
         * supplied through this constructor.
         */
        public Present(View mView) {
            super(mView);
        }

        /**
         * 检查首次登录是否获得积分
         */
        public abstract void checkIsFirstLoginGetCoins();

        /**
         * 注册广播接收
         */
        public abstract void initBroadcastReceiver(View view);

        /**
         * 改变Tab需要的操作
         *
         * @param tabId      指定对应的Tab数值
         * @param isRecreate 是否需要重新创建
         */
        public abstract void changeTab(int tabId, boolean isRecreate);

        /**
         * 添加Fragment的过度动画监听
         */
        public abstract void initFragmentCreateAnimationListener();

        /**
         * 自动登录
         */
        public abstract void autoLogin();

        /**
         * 处理intent数据
         *
         * @param activity 参数设置
         */
        public abstract void dealIntentJump(Intent intent, Activity activity);

        /**
         * 根据Bundle获取Fragment列表
         *
         * @param fragmentManager 参数1
         * @param bundle          参数2
         * @return Fragment列表
         */
        public abstract ArrayList<Fragment> getFragmentsByBundle(FragmentManager fragmentManager, Bundle bundle);

        /**
         * 注册RxBus监听
         */
        public abstract void initRxBus();

        /**
         * 检查协议变更状态
         *
         * @param mainSettingEntity 配置实体
         */
        public abstract void checkAgreementChangeState(MainSettingEntity mainSettingEntity);

        /**
         * 下载广告
         */
        public abstract void downloadAdvertise(String lang, boolean isYearA);

        /**
         * 获取IM聊天的账户信息
         */
        public abstract void getImAccount();

        /**
         * 处理返回键
         */
        public abstract void onBackPressed();

        /**
         * 检查广告
         */
        public abstract void checkAdvertise();

        /**
         * 检查app更新操作
         */
        public abstract void checkAppUpdate();

        /**
         * 检查登录状态
         */
        public abstract void checkLoginStatus();

        /**
         * 获取登录过程中的指导实体
         */
        public abstract void getLoginGuide();

        /**
         * 应用自行更新
         *
         * @param updateEntity updateEntity
         */
        public abstract void appUpdateWithSelf(SettingCheckUpdateEntity updateEntity);

        /**
         * 获取首页加入会员弹窗的数据
         */
        public abstract void getJoinMembershipPopupData();

        /**
         * 检查发现页面引导是否已显示
         */
        public abstract void checkDiscoverGuideIsShowed();
    }
}
