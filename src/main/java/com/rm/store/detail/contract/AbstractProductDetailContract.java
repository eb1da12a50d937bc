/*
 * Declares a product detail screen's contract in three nested roles. The first is an abstract
 * presenter built on BasePresent with this View and Model. The second is a Model whose every
 * request answers asynchronously through a ResultCallback, a StoreResponseEntity for all but
 * requestPinCodeAddress. The third is a View whose show and goto methods take typed entities,
 * flags and numbers. Presenter actions and Model requests often differ in parameters. For example,
 * loadProductDetail takes skuId and sizeId while requestProductDetail carries only type, spuId,
 * presaleCode and stockKey, and placeOrder's many arguments face requestCheckOrder's single
 * DetailsOrderPostEntity.
 */
package com.rm.store.detail.contract;

import android.content.Intent;

import com.rm.base.app.mvp.BaseModel;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import app.constants.ResultCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.List;
import java.util.Map;

/**
 * Types nested in an interface are implicitly public and static, so Present, Model and View are
 * used through the outer name without any outer instance.
 */
public interface AbstractProductDetailContract {

    /**
     * present 层
     */
    abstract class Present extends BasePresent<View, Model> {

        /**
         * Only the view is handed to BasePresent here; no Model is passed through this
         * constructor.
         */
        public Present(View view) {
            super(view);
        }

        /**
         * endTime is a raw long. Countdown output reaches the View as a string plus an isFinish
         * flag through showCountDown.
         */
        public abstract void startCountDown(long endTime);

        /**
         * 获取产品列表
         */
        public abstract void getRecommendList(String skuId);

        /**
         * 请求产品分享内容
         */
        public abstract void getInstallments(List<String> skuIdList, String promotionPrice);

        /**
         * 获取评论
         */
        public abstract void getReviewsList(String skuId);

        /**
         * 获取库存
         */
        public abstract void updateCartSku(String oldSku, String actCode, String activityId);

        /**
         * 请求商品活动
         */
        public abstract void getProductCoupons(String spuId, String skuId);

        /**
         * 请求分期信息
         */
        public abstract void loadProductDetail(int type, String spuId, String skuId, String sizeId, String presaleCode,
                                               String stockKey);

        /**
         * 请求推荐数据
         */
        public abstract void getCartCount();

        /**
         * 提交订单
         */
        public abstract void refreshSpuSkuStatus(int position, int type, String spuId, String skuId, String sizeId,
                                                 String presaleCode, String stockKey, String selectedSkuId);

        /**
         * Takes no arguments, as requestAvailableIntegral on the Model takes only its callback.
         */
        public abstract void getAvailableIntegral();

        /**
         * 查询商品所有Sku价格接口
         */
        public abstract void loadSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode,
                                           String stockKey);

        /**
         * 请求spu数据
         */
        public abstract void getReviewsScore(String skuId);

        /**
         * Only a pin code goes in; delivery estimates reach the View as showDeliveryEta's success
         * flag plus an etaMinDays to etaMaxDays range.
         */
        public abstract void getDeliveryEta(String pinCode);

        /**
         * 获取IMEI价格
         */
        public abstract void checkTradeIns(TradeInsInfoEntity tradeInsInfoEntity);

        /**
         * 检测购买项
         */
        public abstract void addToCart(String pincode, SkuEntity skuEntity, int quantity,
                                        List<DetailsOrderPostSkuEntity> postSkuList, Map<String, String> extraMap,
                                        List<String> voucherReceiveCodes);

        /**
         * 下单
         */
        public abstract void placeOrder(int orderType, SkuEntity skuEntity, int quantity,
                                        List<DetailsOrderPostSkuEntity> postSkuList, Map<String, String> extraMap,
                                        List<String> voucherReceiveCodes, String chooseCouponId, String phoneNo,
                                        String smsCode, String innerRemark, BalanceCheckEntity balanceCheckEntity);

        /**
         * 加入购物车
         */
        public abstract void selectDefaultSku(int position, SpuEntity spuEntity, String iniSkuNo, String promoteKey,
                                              String promoteValue);

        /**
         * 通过pin code获取地址
         */
        public abstract void checkPinCode(String pinCode, String skuId);

        /**
         * activity result
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 显示回调
         */
        public abstract void likeReviews(ReviewsEntity reviewsEntity);

        /**
         * 显示订单检测错误
         */
        public abstract void resetSkuByCheckError(SkuEntity skuEntity, OrderCheckErrorEntity orderCheckErrorEntity);

        /**
         * release
         */
        public abstract void cancelCountDown();
    }

    /**
     * model 层
     */
    interface Model extends BaseModel {

        /**
         * Takes a pinCode besides the oldSku, actCode and activityId that Present.updateCartSku
         * receives. The View side, onCartSkuUpdated, gets a success flag and a String.
         */
        void requestUpdateCartSku(String oldSku, String pinCode, String actCode, String activityId,
                        ResultCallback<StoreResponseEntity> callback);
        /**
         * 查询分期信息
         */
        void requestSkuStatus(int type, String spuId, String skuId, String sizeId,
                              String presaleCode, String stockKey, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取商品评论
         */
        void requestProductDetail(int type, String spuId, String presaleCode, String stockKey,
                          ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取商品库存
         */
        void requestRecommendList(int type, String skuId, ResultCallback<StoreResponseEntity> callback);

        /**
         * Same single pin-code input as getDeliveryEta, but the answer is a raw
         * StoreResponseEntity rather than the day range the View shows.
         */
        void requestDeliveryEta(String pinCode, ResultCallback<StoreResponseEntity> callback);

        /**
         * 查询商品活动
         */
        void requestProductCoupons(String spuId, String skuId, ResultCallback<StoreResponseEntity> callback);

        /**
         * No request parameters at all, only the callback.
         */
        void requestAvailableIntegral(ResultCallback<StoreResponseEntity> callback);

        /**
         * getInstallments receives a sku id list and a promotion price, while this request takes
         * one PlaceOrderInstallmentGetParamsEntity. showInstallments then gets an installment list
         * plus a subSkuId.
         */
        void requestInstallments(PlaceOrderInstallmentGetParamsEntity getParams,
                                        ResultCallback<StoreResponseEntity> responseCallback);

        /**
         * 提交订单
         */
        void requestCheckOrder(DetailsOrderPostEntity postEntity, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取TradeIns Info
         */
        void requestTradeInsCheck(TradeInsInfoEntity tradeInsInfoEntity, ResultCallback<StoreResponseEntity> responseCallback);

        /**
         * 根据PinCode获取地址
         */
        void requestPinCodeAddress(String pinCode, String skuId, ResultCallback<PinCodeAddress> responseCallback);

    }

    /**
     * view 层
     */
    interface View extends BaseView<Void> {

        /**
         * Neither showEmpty nor gotoLogin carries any data.
         */
        void showEmpty();

        void gotoLogin();

        /**
         * 更新滚动列表
         */
        void showSpuList(List<SpuEntity> spuList);

        /**
         * Takes two indexes, colorPosition and skuPosition, whereas refreshSpuSkuStatus and
         * selectDefaultSku on the presenter carry a single position.
         */
        void selectSku(int colorPosition, int skuPosition);

        /**
         * 显示商品价格
         */
        void onCartSkuUpdated(boolean isSuccess, String data);

        /**
         * 显示收藏状态
         */
        void showCountDown(String countDown, boolean isFinish);

        /**
         * 更新sku数据
         */
        void refreshSkuAfterCheck(SkuEntity skuEntity, List<String> serviceNos, int errorCode);

        /**
         * 更新评论信息
         */
        void showReviewsScore(ReviewsScoreEntity reviewsScoreEntity);

        /**
         * 更新评论数据
         */
        void showReviews(List<ReviewsEntity> reviewsList);

        /**
         * 更新库存数据
         */
        void gotoPlaceOrder(String skuId, int purchaseType);

        /**
         * 请求荐列表回调
         */
        void showRecommends(List<RecommendEntity> recommendEntityList);

        /**
         * Reports a like action as a success flag, an int likeState and a message, while
         * Present.likeReviews takes the whole ReviewsEntity.
         */
        void showLikeReviewsResult(boolean isSuccess, int likeState, String msg);

        /**
         * 查询购物车数量
         */
        void showCartCount(boolean isAdd, int count);

        /**
         * show更新数据
         */
        void showDeliveryEta(boolean isSuccess, int etaMinDays, int etaMaxDays);

        /**
         * 显示优惠券数据
         */
        void showCoupons(boolean isPromotion, List<ProductCouponEntity> couponMap);

        /**
         * 更新分期信息
         */
        void showInstallments(List<PlaceOrderInstallmentEntity> placeOrderInstallmentEntity, String subSkuId);

        /**
         * 检测订单
         */
        void showCheckError(String orderId, OrderCheckErrorEntity orderCheckErrorEntity);

        /**
         * 显示订单检测错误
         */
        void showCheckErrorCanContinue(String msg, OrderCheckErrorEntity entity);

        /**
         * 显示TradeIn价格
         */
        void showTradeIns(TradeInsInfoEntity tradeInsInfoEntity);

        /**
         * show pinCodeAddress
         */
        void showPinCodeAddress(boolean needFinish, int requestCode, PinCodeAddress pinCodeAddress);

        /**
         * The campaign of a crowdfunding product.
         */
        void showCrowdfunding(ProductDetailCrowdfundingEntity entity);
    }
}
