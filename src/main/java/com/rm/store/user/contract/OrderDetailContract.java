package com.rm.store.user.contract;

import android.content.Intent;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderCouponPrizeListEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionQuestionnaireEntity;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * Contract for the order detail screen. View draws it, DataSource sends the requests, and Present
 * sits between them. Every DataSource result comes back through a ResultCallback, never as a
 * return value.
 */
public interface OrderDetailContract {

    /**
     * The refresh payload is the whole OrderDetailEntity. The other methods repaint one section at
     * a time (offers and coupons, countdown, coins, cancel and return results, questionnaire), so
     * each can change without a full reload.
     */
    interface View extends BaseRefreshView<OrderDetailEntity> {
        /**
         * 付款
         */
        void toPay();

        /**
         * toProductDetail
         *
         * @param productBalanceCheckEntity productBalanceCheckEntity
         */
        void toProductDetail(BalanceCheckEntity productBalanceCheckEntity);

        /**
         * 修改地址
         */
        void modifyAddress();

        /**
         * 刷新 Offer & Coupon 相关
         *
         * @param isNeedRefresh        是否需要刷新
         * @param couponCode           couponCode
         * @param offerAndCouponEntity 优惠券实体对象
         */
        void refreshOfferAndCouponView(boolean isNeedRefresh, String couponCode, PlaceOrderOfferAndCouponEntity offerAndCouponEntity);

        /**
         * 刷新取消订单
         *
         * @param isSuccess 是否取消成功
         * @param reason
         */
        void refreshCancelOrderView(boolean isSuccess, String reason);

        /**
         * 刷新倒计时相关
         *
         * @param isShowCountDown 是否显示倒计时
         */
        void refreshCountDownView(boolean isShowCountDown);

        /**
         * 重新刷新布局，获取数据
         */
        void showRefreshData();

        /**
         * 刷新优惠券
         *
         * @param prizeCouponEntity   优惠券对象
         * @param disposableTicketNum 一次性优惠券对象
         */
        void refreshCouponChoice(CouponEntity prizeCouponEntity, CouponEntity disposableTicketNum);

        /**
         * 刷新金币抵扣数据
         *
         * @param coinsDeductionEntity 金币信息
         */
        void refreshCoinsDeduction(PlaceOrderCoinsDeductionEntity coinsDeductionEntity);

        /**
         * 退货/退款请求结果
         */
        void postReturnResult(boolean isSuccess, String msg);

        /**
         * 刷新选择问卷调查的信息
         */
        void refreshQuestionnaire(ProductDetailSectionQuestionnaireEntity questionnaire);
    }

    /**
     * Most calls hand back a raw StoreResponseEntity that the presenter still has to parse.
     * checkOfferOrCoupon, getCoinsDeduction and getQuestionnaire are typed already. Coupons reach
     * this layer as a prize list plus an int disposableTicket, not as CouponEntity objects.
     */
    interface DataSource extends BaseDataSource {
        /**
         * getOrderDetail
         *
         * @param id       id
         * @param callback callback
         */
        void getOrderDetail(String id, int source, ResultCallback<StoreResponseEntity> callback);

        /**
         * check the balance when buy again
         *
         * @param id
         * @param callback
         */
        void checkBalance(String id, ResultCallback<StoreResponseEntity> callback);

        /**
         * query the discounted price of coupons / Additional Offers
         *
         * @param orderId          orderId
         * @param prizeList        prizeList
         * @param disposableTicket disposableTicket
         * @param callback         callback
         */
        void checkOfferOrCoupon(String orderId, List<OrderCouponPrizeListEntity> prizeList, int disposableTicket, PlaceOrderInGstEntity mPlaceOrderInGstEntity, ResultCallback<PlaceOrderOfferAndCouponEntity> callback);

        /**
         * 绑定 offer & coupon
         *
         * @param orderNo
         * @param prizeList        prizeList
         * @param disposableTicket disposableTicket
         * @param callback         callback
         */
        void bindOfferOrCoupon(String orderNo, List<OrderCouponPrizeListEntity> prizeList, int disposableTicket, ResultCallback<StoreResponseEntity> callback);

        /**
         * 确认收货
         *
         * @param id
         * @param callback
         */
        void confirmReceipt(String id, ResultCallback<StoreResponseEntity> callback);

        /**
         * postReturn
         *
         * @param orderNo  orderNo
         * @param callback callback
         */
        void postReturn(String orderNo, int source, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取默认的 coupon
         *
         * @param orderNo  订单号
         * @param callback callback
         */
        void getDefaultCoupon(String orderNo, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取金币抵扣信息
         *
         * @param callback
         */
        void getCoinsDeduction(String productId, ResultCallback<PlaceOrderCoinsDeductionEntity> callback);

        /**
         * 获取问卷调查的信息
         */
        void getQuestionnaire(ResultCallback<ProductDetailSectionQuestionnaireEntity> questionnaireCallback);
    }

    /**
     * The presenter methods take the chosen CouponEntity objects and the coins entity. DataSource
     * takes a List<OrderCouponPrizeListEntity> and an int, so subclasses convert from one shape to
     * the other. startCountDownTime and stopCountDownTime form a pair. dealOnActivityResult
     * receives the raw requestCode, resultCode and Intent from the hosting screen.
     */
    abstract class Present extends BasePresenter<OrderDetailContract.View, OrderDetailContract.DataSource> {

        /**
         * Only the view is supplied here. The data source type is fixed by the generic parameters
         * of BasePresenter.
         */
        public Present(OrderDetailContract.View view) {
            super(view);
        }

        /**
         * 获取订单详情
         *
         * @param orderId orderId
         * @param source  source
         */
        public abstract void getData(String orderId, int source);

        /**
         * checkBalance
         *
         * @param orderId orderId
         */
        public abstract void checkBalance(String orderId);

        /**
         * check the active time of coupons/additional offers
         *
         * @param orderId               orderId
         * @param prizeCouponEntity     prizeCouponEntity
         * @param disposableTicketNum   disposableTicketNum
         * @param coinsDeductionEntity  coinsDeductionEntity;
         * @param mPlaceOrderInGstEntity
         */
        public abstract void checkOfferOrCoupon(String orderId, CouponEntity prizeCouponEntity, CouponEntity disposableTicketNum, PlaceOrderCoinsDeductionEntity coinsDeductionEntity, PlaceOrderInGstEntity mPlaceOrderInGstEntity);

        /**
         * 绑定 Offer & Coupon
         *
         * @param orderId 订单号
         */
        public abstract void bindOfferOrCoupon(String orderId, CouponEntity prizeCouponEntity, CouponEntity disposableTicketNum, PlaceOrderCoinsDeductionEntity coinsDeductionEntity);

        /**
         * confirmReceipt
         *
         * @param orderNo orderNo
         */
        public abstract void confirmReceipt(String orderNo);

        /**
         * 申请退货/退款
         *
         * @param orderNo orderNo
         */
        public abstract void postReturn(String orderNo, int source);

        /**
         * 检测当前订单状态
         *
         * @param data
         */
        public abstract void checkOrdersState(OrderDetailEntity data);

        /**
         * 处理回调
         *
         * @param requestCode 请求
         * @param resultCode  请求回调
         * @param data        数据
         */
        public abstract void dealOnActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 获取默认的 coupon
         *
         * @param couponCode 优惠券的Code
         */
        public abstract void getDefaultCoupon(String couponCode);

        /**
         * 获取金币抵扣信息
         */
        public abstract void getCoinsDeduction(String productId);

        /**
         * 开始倒计时
         *
         * @param countDownTime
         */
        public abstract void startCountDownTime(long countDownTime);

        /**
         * 暂停倒计时
         */
        public abstract void stopCountDownTime();

        /**
         * 获取问卷调查的信息
         */
        public abstract void getQuestionnaire();
    }
}
