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
 * The product detail screen's MVP roles. Nested types in an interface are implicitly public
 * static. The RecommendEntity used here comes from buy.model.entity, which is a different class
 * from the one the cart recommend widget binds.
 */
public interface AbstractProductDetailContract {

    /**
     * present 层
     */
    abstract class Present extends BasePresent<ProductDetailView, ProductDetailModel> {

        public Present(ProductDetailView view) {
            super(view);
        }

        /**
         * spuId is a long here, while the other requests take it as a String, so callers convert
         * at this boundary.
         */
        public abstract void loadDetailById(long spuId);

        /**
         * 获取产品列表
         */
        public abstract void requestProduct(String routerType);

        /**
         * 请求产品分享内容
         */
        public abstract void requestShareInfo(List<String> imageUrlList, String quantityInStock);

        /**
         * 获取评论
         */
        public abstract void requestReviews(String spuId);

        /**
         * 获取库存
         */
        public abstract void requestStock(String spuCode, String skuCode, String colorId);

        /**
         * 请求商品活动
         */
        public abstract void requestCoupons(String brandChildCode, String spuCode);

        /**
         * 请求分期信息
         */
        public abstract void requestInstallment(int type, String spuId, String skuId, String price, String active,
                                                String channelId);

        /**
         * 请求推荐数据
         */
        public abstract void requestRecommend();

        /**
         * 提交订单
         */
        public abstract void submitOrderInfo(int orderType, int paymentType, String colorId, String size, String imeiNo,
                                             String activeId, String warranty, String payChannelId);

        public abstract void requestCouponList();

        /**
         * 查询商品所有Sku价格接口
         */
        public abstract void requestSaleSkuPrice(int payType, String spuId, String skuId, String size, String activeId,
                                                 String fissionId);

        /**
         * 请求spu数据
         */
        public abstract void requestSpuDetail(String spuId);

        public abstract void requestFavorite(String spuId);

        /**
         * 获取IMEI价格
         */
        public abstract void requestTradeIn(TradeInsInfoEntity tradeInsInfoEntity);

        /**
         * 检测购买项
         */
        public abstract void checkOrder(String orderId, SkuEntity skuEntity, int quantity,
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
        public abstract void addSpuToCart(int quantity, SpuEntity spuEntity, String size, String checkCodeId,
                                          String inCartSpuCode);

        /**
         * 通过pin code获取地址
         */
        public abstract void requestAddressByPinCode(String cityId, String pinCode);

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
        public abstract void showReview(ReviewsEntity reviewsEntity);

        /**
         * 显示订单检测错误
         */
        public abstract void showOrderCheckError(SkuEntity skuEntity, OrderCheckErrorEntity orderCheckErrorEntity);

        /**
         * release
         */
        public abstract void release();
    }

    /**
     * model 层
     */
    interface ProductDetailModel extends BaseModel {

        /**
         * Model calls answer through the callback rather than a return value. Every one of them
         * delivers a StoreResponseEntity, except queryAddressByPinCode, which delivers a
         * PinCodeAddress.
         */
        void queryPrice(String spuId, String skuId, String colorId, String currencyId,
                        ResultCallback<StoreResponseEntity> callback);
        /**
         * 查询分期信息
         */
        void queryInstallment(int installType, String spuId, String skuId, String otherTotalAmount,
                              String activeId, String channelId, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取商品评论
         */
        void queryReviews(int pageNum, String createBy, String spuId, String skuId,
                          ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取商品库存
         */
        void queryStock(int pageNum, String spuId, ResultCallback<StoreResponseEntity> callback);

        void queryProduct(String routerType, ResultCallback<StoreResponseEntity> callback);

        /**
         * 查询商品活动
         */
        void queryCoupons(String spuId, String currencyId, ResultCallback<StoreResponseEntity> callback);

        void queryCouponList(ResultCallback<StoreResponseEntity> callback);

        /**
         * Unlike queryInstallment, this call receives its parameters bundled in one
         * PlaceOrderInstallmentGetParamsEntity.
         */
        void queryPlaceOrderInstallment(PlaceOrderInstallmentGetParamsEntity getParams,
                                        ResultCallback<StoreResponseEntity> responseCallback);

        /**
         * 提交订单
         */
        void submitOrder(DetailsOrderPostEntity postEntity, ResultCallback<StoreResponseEntity> callback);

        /**
         * 获取TradeIns Info
         */
        void queryTradeIn(TradeInsInfoEntity tradeInsInfoEntity, ResultCallback<StoreResponseEntity> responseCallback);

        /**
         * 根据PinCode获取地址
         */
        void queryAddressByPinCode(String countryId, String pinCode, ResultCallback<PinCodeAddress> responseCallback);

    }

    /**
     * view 层
     */
    interface ProductDetailView extends BaseView<Void> {

        void showEmpty();

        void onRefreshComplete();

        /**
         * 更新滚动列表
         */
        void showSpuList(List<SpuEntity> spuList);

        void showStatus(int sales, int status);

        /**
         * 显示商品价格
         */
        void showPrice(boolean isPromotion, String price);

        /**
         * 显示收藏状态
         */
        void showFavorite(String spuId, boolean collection);

        /**
         * 更新sku数据
         */
        void showSkuSelection(SkuEntity skuEntity, List<String> colorImageList, int originalPrice);

        /**
         * 更新评论信息
         */
        void showReviewScore(ReviewsScoreEntity reviewsScoreEntity);

        /**
         * 更新评论数据
         */
        void showReviews(List<ReviewsEntity> reviewsList);

        /**
         * 更新库存数据
         */
        void showStockStatus(String subSkuId, int inStock);

        /**
         * 请求荐列表回调
         */
        void showRecommend(List<RecommendEntity> recommendEntityList);

        void showResult(boolean isSuccess, int requestCode, String msg);

        /**
         * 查询购物车数量
         */
        void showCount(boolean expand, int count);

        /**
         * show更新数据
         */
        void showSkuCount(boolean isPart, int status, int count);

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
        void showOrderError(String msg, OrderCheckErrorEntity entity);

        /**
         * 显示TradeIn价格
         */
        void showTradeIn(TradeInsInfoEntity tradeInsInfoEntity);

        /**
         * show pinCodeAddress
         */
        void showPinCodeAddress(boolean needFinish, int requestCode, PinCodeAddress pinCodeAddress);
    }
}
