/*
 * Presenter for a product detail screen that turns view requests into model and network calls and
 * hands parsed results back to the view. Each request first returns when the view is gone, and
 * each callback checks the view again before touching it, since responses can arrive after the
 * screen is torn down. Lifecycle hooks load available points on create, refresh the cart count on
 * every start, and on destroy drop the close-page bus subscription and any running countdown. The
 * SKU logic here picks a default SKU, builds cart and checkout payloads from the chosen SKU and
 * its extras, and rolls SKU state back after a failed server stock check. Subclasses supply detail
 * and status loading.
 */
package com.rm.store.detail.present;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreListDataEntity;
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
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuGiftEntity;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.cart.model.data.CartModel;
import com.rm.store.cart.model.entity.CartAddPostEntity;
import com.rm.store.common.utils.StoreCache;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.detail.model.data.CrowdfundingProductDetailModelImpl;
import com.rm.store.detail.model.data.ProductDetailModelImpl;
import app.constants.ResultCallback;
import app.constants.StoreListCallback;
import com.rm.store.reviews.model.data.ReviewsModel;
import com.rm.store.user.model.entity.PinCodeAddress;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商详
 */
public abstract class AbstractProductDetailPresent extends AbstractProductDetailContract.Present {
    //----------------------------------------------------------------------------
    // 变量
    private CartModel cartModel;
    /**
     * Created in initModel together with cartModel. Every review call goes through it, so the
     * review methods depend on initModel having run first.
     */
    private ReviewsModel reviewsModel;
    public List<SpuEntity> spuList = new ArrayList<>();
    /**
     * At most one countdown exists at a time: startCountDown cancels any previous timer before
     * making a new one, and cancelCountDown and onDestroy clear it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept only so onDestroy can unsubscribe from the close-page topic that initBus subscribed to.
     */
    private Disposable busSubscription;
    //----------------------------------------------------------------------------

    public AbstractProductDetailPresent(AbstractProductDetailContract.View view) {
        super(view);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Fetched once per creation and stored in AppContext rather than shown.
        getAvailableIntegral();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // The bus handle is released and the timer stopped here, so neither the close-page handler
        // nor a tick reaches the view after destruction. cancelCountDown does nothing when no
        // timer exists.
        EventBus.getInstance().unsubscribe(busSubscription);
        cancelCountDown();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        super.onStart(owner);
        // This runs on every start, not only on creation, so a cart changed on another page shows
        // its new count when the user comes back.
        getCartCount();
    }

    @Override
    protected void initBus() {
        super.initBus();
        // Any event on this topic closes the page. The payload is ignored, and the empty error
        // handler drops bus errors.
        busSubscription = EventBus.getInstance().subscribe("store_product_detail_need_close", event -> {
            if (view != null) {
                view.closePage();
            }
        }, error -> {
        });
    }

    @Override
    protected void initModel() {
        super.initModel();
        // 初始化
        if (this instanceof CrowdfundingProductDetailPresent) {
            this.model = new CrowdfundingProductDetailModelImpl();
        } else {
            this.model = new ProductDetailModelImpl();
        }
        this.cartModel = new CartModel();
        this.reviewsModel = new ReviewsModel();
    }

    /**
     * 获取评论列表
     */
    @Override
    public void getReviewsList(String skuId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            view.showReviews(null);
            return;
        }
        // Success passes the list straight to the view. Failure and an empty skuId both end in
        // showReviews(null), so the view has a single no-data case to handle.
        reviewsModel.requestReviewsList(skuId, 1, false, 1, 5, new StoreListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> reviewsEntities, StoreListDataEntity storeListDataEntity) {
                if (view != null) {
                    view.showReviews(reviewsEntities);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                if (view != null) {
                    view.showReviews(null);
                }
            }
        });
    }

    @Override
    public void getAvailableIntegral() {
        if (view == null) {
            return;
        }
        // Uses the model chosen in initModel, so the crowdfunding subclass fetches points through
        // its own model.
        model.requestAvailableIntegral(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.data)) {
                    return;
                }
                // The payload is a JSON object. A missing availableIntegral key reads as 0 through
                // getIntValue, and that 0 still overwrites the stored value.
                JSONObject object = JSON.parseObject(response.data);
                int useIntegrationNumber = object.getIntValue("availableIntegral");
                AppContext.getInstance().setAvailableIntegral(useIntegrationNumber);
            }
        });
    }

    /**
     * 获取评论分数
     */
    @Override
    public void getReviewsScore(String skuId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            // The cast picks the ReviewsScoreEntity overload of showReviewsScore for a null
            // argument.
            view.showReviewsScore((ReviewsScoreEntity) null);
            return;
        }
        this.reviewsModel.requestReviewsScore(skuId, new ResultCallback<ReviewsScoreEntity>() {
            @Override
            public void onSuccess(ReviewsScoreEntity reviewsScoreEntity) {
                if (view != null) {
                    view.showReviewsScore(reviewsScoreEntity);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                if (view != null) {
                    view.showReviewsScore((ReviewsScoreEntity) null);
                }
            }
        });
    }

    @Override
    public void cancelCountDown() {
        // Setting the field to null after cancel lets later calls see that no timer is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 选择默认的sku：优先指定的规格，其次限时抢购、定金预售、最低价格
     */
    @Override
    public void selectDefaultSku(int position, SpuEntity spuEntity, String iniSkuNo, String promoteKey, String promoteValue) {
        if (view == null) {
            return;
        }
        // 没有sku则不处理
        if (spuEntity == null || spuEntity.skus == null || spuEntity.skus.size() == 0) {
            return;
        }
        // A single SKU is selected even if it cannot be bought, and none of the rules below are
        // applied.
        if (spuEntity.skus.size() == 1) {
            view.selectSku(position, 0);
            return;
        }

        // 如果有指定的规格且可购买，则选中
        if (!TextUtils.isEmpty(iniSkuNo)) {
            int indext = -1;
            for (int i = 0; i < spuEntity.skus.size(); i++) {
                // Matching uses the spec field, and the first equal spec wins.
                if (spuEntity.skus.get(i).spec.equals(iniSkuNo)) {
                    indext = i;
                    break;
                }
            }
            // Because && binds tighter than ||, this reads as isCanBuy(), or a promote key or
            // value is given and stockStatus is 1. A matching spec that fails both tests falls
            // through to the price rules.
            if (indext >= 0 && (spuEntity.skus.get(indext).isCanBuy() || (!TextUtils.isEmpty(promoteKey) || !TextUtils.isEmpty(promoteValue)) && spuEntity.skus.get(indext).stockStatus == 1)) {
                view.selectSku(position, indext);
                return;
            }
        }

        // 查找可购买的最低价格的sku
        float price = 0;
        int productPriceIndext = -1;
        // 找不到则查找最低价格的sku
        float minPrice = 0;
        int minIndext = -1;
        // 查找可购买的限时抢购最低价格的sku
        float limitOfferPrice = 0;
        int limitOfferIndext = -1;
        // 查找可购买的定金预售最低价格的sku
        float depositPresalePrice = 0;
        int depositPresaleIndext = -1;
        // One pass fills three independent minima over buyable SKUs, and a SKU with both configs
        // counts toward both the offer and the presale minimum. Example: prices 300 (buyable), 200
        // (buyable, limit offer) and 250 (buyable, deposit presale) give productPriceIndext 1,
        // limitOfferIndext 1 and depositPresaleIndext 2, and index 1 is chosen.
        for (int i = 0; i < spuEntity.skus.size(); i++) {
            SkuEntity skuEntity = spuEntity.skus.get(i);
            if (skuEntity.isCanBuy() || ((!TextUtils.isEmpty(promoteKey) || !TextUtils.isEmpty(promoteValue))) && skuEntity.stockStatus == 1) {
                // The minimum is seeded from the first qualifying SKU, not from the initial 0, so
                // a real price is always the baseline.
                if (productPriceIndext >= 0) {
                    if (skuEntity.price < price) {
                        productPriceIndext = i;
                        price = skuEntity.price;
                    }
                } else {
                    productPriceIndext = i;
                    price = skuEntity.price;
                }
                // 在售的抢购商品
                if (skuEntity.actLimitOfferConfig != null) {
                    if (limitOfferIndext >= 0) {
                        if (skuEntity.price < limitOfferPrice) {
                            limitOfferIndext = i;
                            limitOfferPrice = skuEntity.price;
                        }
                    } else {
                        limitOfferPrice = skuEntity.price;
                        limitOfferIndext = i;
                    }
                }
                // 在售的定金预售商品
                if (skuEntity.depositPresaleSkuConfig != null) {
                    if (depositPresaleIndext >= 0) {
                        if (skuEntity.price < depositPresalePrice) {
                            depositPresaleIndext = i;
                            depositPresalePrice = skuEntity.price;
                        }
                    } else {
                        depositPresalePrice = skuEntity.price;
                        depositPresaleIndext = i;
                    }
                }
            }
        }

        // The preference order holds even when the offer SKU costs more than another buyable SKU.
        if (limitOfferIndext >= 0) {
            view.selectSku(position, limitOfferIndext);
            return;
        }

        if (depositPresaleIndext >= 0) {
            view.selectSku(position, depositPresaleIndext);
            return;
        }

        if (productPriceIndext >= 0) {
            view.selectSku(position, productPriceIndext);
            return;
        }

        // 没有可购买的sku，则在全部sku中查找
        price = 0;
        int price1 = -1;
        depositPresalePrice = 0;
        depositPresaleIndext = -1;
        // The minimum is seeded from sku 0. Strict `<` again keeps the first of equal prices.
        minPrice = spuEntity.skus.get(0).price;
        minIndext = 0;

        for (int i = 0; i < spuEntity.skus.size(); i++) {
            SkuEntity skuEntity = spuEntity.skus.get(i);
            // 查找第一个最小价格的商品
            if (skuEntity.price < minPrice) {
                minPrice = skuEntity.price;
                minIndext = i;
            }
            // 抢购商品
            if (skuEntity.actLimitOfferConfig != null) {
                if (price1 >= 0) {
                    if (skuEntity.price < price) {
                        price1 = i;
                        price = skuEntity.price;
                    }
                } else {
                    price = skuEntity.price;
                    price1 = i;
                }
            }

            // 定金预售商品
            if (skuEntity.depositPresaleSkuConfig != null) {
                if (depositPresaleIndext >= 0) {
                    if (skuEntity.price < depositPresalePrice) {
                        depositPresaleIndext = i;
                        depositPresalePrice = skuEntity.price;
                    }
                } else {
                    depositPresalePrice = skuEntity.price;
                    depositPresaleIndext = i;
                }
            }
        }

        if (price1 >= 0) {
            view.selectSku(position, price1);
            return;
        }

        if (depositPresaleIndext >= 0) {
            view.selectSku(position, depositPresaleIndext);
            return;
        }

        // Example with no buyable SKU and no configs: prices 50, 30 and 30 give minIndext 1, the
        // first of the two lowest.
        view.selectSku(position, minIndext);
    }

    /**
     * These are declared again as abstract, so each concrete presenter must supply its own detail
     * and status loading.
     */
    @Override
    public abstract void refreshSpuSkuStatus(int position, int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey, String selectedSkuId);

    @Override
    public abstract void loadProductDetail(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey);

    @Override
    public abstract void loadSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey);


    /**
     * 商详页，获取购物车数量
     */
    @Override
    public void getCartCount() {
        if (view == null) {
            return;
        }
        // The server returns the count as a plain string. Empty data leaves the badge unchanged,
        // and a failure only runs the base handler.
        cartModel.requestCartCount(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    return;
                }
                int cartNumber = Integer.valueOf(response.getStringData());
                view.showCartCount(false, cartNumber);
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
            }
        });
    }

    /**
     * 获取商品优惠券
     */
    @Override
    public void getProductCoupons(String spuId, String skuId) {
        if (view == null) {
            return;
        }
        // Both ids are required. When either is empty the view gets no callback at all.
        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(skuId)) {
            return;
        }

        model.requestProductCoupons(spuId, skuId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // Empty response data is reported as an error. An empty parsed list goes through
                // onEmpty instead and shows the coupon area with no coupons.
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                List<ProductCouponEntity> couponEntities = JsonUtils.parseList(response.getStringData(), ProductCouponEntity.class);
                if (couponEntities == null || couponEntities.size() == 0) {
                    onEmpty();
                    return;
                }

                // Sorted by couponAmount, largest first: amounts 50, 200 and 100 become 200, 100
                // and 50.
                Collections.sort(couponEntities, new Comparator<ProductCouponEntity>() {
                    @Override

                    public int compare(ProductCouponEntity o1, ProductCouponEntity o2) {
                        return Float.compare(o2.couponAmount, o1.couponAmount);
                    }
                });
                view.showCoupons(true, couponEntities);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showCoupons(true, null);
                }
            }

            // The first argument of showCoupons is false only here, on failure. Success and empty
            // results both pass true.
            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                if (view != null) {
                    view.showCoupons(false, null);
                }
            }
        });
    }

    /**
     * 获取推荐商品列表
     */
    @Override
    public void getRecommendList(String skuId) {
        if (view == null) {
            return;
        }

        // Empty data and an empty parsed list both go through onEmpty, so every no-result path
        // ends in showRecommends(null).
        model.requestRecommendList(2, skuId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    onEmpty();
                    return;
                }
                List<RecommendEntity> recommendProductEntityList = JsonUtils.parseList(response.getStringData(), RecommendEntity.class);
                if (recommendProductEntityList == null || recommendProductEntityList.size() == 0) {
                    onEmpty();
                    return;
                }
                view.showRecommends(recommendProductEntityList);
            }


            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showRecommends(null);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                if (view != null) {
                    view.showRecommends(null);
                }
            }
        });
    }

    @Override
    public void checkPinCode(String pinCode, String skuId) {
        if (view == null) {
            return;
        }
        // Spaces are stripped before validation, so "123 456" becomes "123456" and passes the
        // six-character check. Only the length is checked, not whether the characters are digits.
        String inputPinPinCode = pinCode.replace(" ", "");
        if (TextUtils.isEmpty(inputPinPinCode)) {
            // The second argument is 1 for input rejected locally, 2 when the server returns
            // nothing or fails, and 0 on success.
            view.showPinCodeAddress(false, 1, null);
            return;
        }
        if (inputPinPinCode.length() != 6) {
            view.showPinCodeAddress(false, 1, null);
            return;
        }

        // Loading is shown only after the local checks pass, so the early returns never leave a
        // spinner on screen.
        view.showLoading();
        model.requestPinCodeAddress(inputPinPinCode, skuId, new ResultCallback<PinCodeAddress>() {
            @Override
            public void onSuccess(PinCodeAddress entity) {
                if (view != null) {
                    view.hideLoading();
                    view.showPinCodeAddress(true, 0, entity);
                }
            }

            @Override
            public void onEmpty() {
                // Empty and failed results are handled alike: a blank error message plus status 2.
                super.onEmpty();
                if (view != null) {
                    view.showError("");
                    view.showPinCodeAddress(false, 2, null);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (view != null) {
                    view.showError("");
                    view.showPinCodeAddress(false, 2, null);
                }
            }
        });

    }

    @Override
    public void getDeliveryEta(String pinCode) {
        if (view == null) {
            return;
        }
        // This uses the same space stripping and six-character rule as checkPinCode, but invalid
        // input returns silently instead of updating the view.
        String inputPinPinCode = pinCode.replace(" ", "");
        if (TextUtils.isEmpty(inputPinPinCode)) {
            return;
        }
        if (inputPinPinCode.length() != 6) {
            return;
        }
        model.requestDeliveryEta(inputPinPinCode, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    // Empty data is routed into onFailed, so the view gets the same
                    // showDeliveryEta(false, 0, 0) as a network failure.
                    onFailed("unknown error ");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(storeResponseEntity.getStringData());
                // Missing etaMinDays or etaMaxDays keys read as 0 through getIntValue.
                view.showDeliveryEta(true, jsonObject.getIntValue("etaMinDays"), jsonObject.getIntValue("etaMaxDays"));
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                if (view != null) {
                    view.showDeliveryEta(false, 0, 0);
                }
            }
        });
    }

    /**
     * 回收估价
     */
    @Override
    public void checkTradeIns(TradeInsInfoEntity tradeInsEntity) {
        if (view == null) {
            return;
        }
        if (tradeInsEntity == null) {
            return;
        }
        view.showLoading();
        model.requestTradeInsCheck(tradeInsEntity, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The success path shows the entity that was sent, not anything from the response,
                // so the view displays the user's chosen quote once the check succeeds.
                view.showTradeIns(tradeInsEntity);
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        });
    }


    /**
     * 评论点赞
     */
    @Override
    public void likeReviews(ReviewsEntity reviewsEntity) {
        if (view == null) {
            return;
        }
        if (reviewsEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(reviewsEntity.reviewsNo)) {
            return;
        }
        reviewsModel.requestLikeReviews(reviewsEntity.reviewsNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (view == null) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                if (entity.isFail()) {
                    // A response flagged as failed reports false with state 0 and the server's
                    // message.
                    view.showLikeReviewsResult(false, 0, entity.msg);
                    return;
                }
                // likeState stays -1 when the response carries no data. Otherwise the data string
                // is parsed as an integer and passed on.
                int likeState = -1;
                if (TextUtils.isEmpty(entity.getStringData())) {
                    likeState = -1;
                } else {
                    likeState = Integer.valueOf(entity.getStringData());
                }

                // 点赞记录到数据中
                if (likeState == 1) {
                    reviewsEntity.likeState = 1;
                    reviewsEntity.likeNum++;
                }

                view.showLikeReviewsResult(true, likeState, entity.msg);
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                if (view != null) {
                    view.showLikeReviewsResult(false, 0, errorMessage);
                }
            }
        });
    }

    /**
     * 获取可选的分期数
     */
    @Override
    public void getInstallments(List<String> skuIdList, String promotionPrice) {
        if (view == null) {
            return;
        }
        if (skuIdList == null || skuIdList.size() == 0) {
            view.showInstallments(null, "");
            return;
        }
        PlaceOrderInstallmentGetParamsEntity paramsEntity = new PlaceOrderInstallmentGetParamsEntity();
        paramsEntity.payAmount = promotionPrice;
        if (paramsEntity.skuIdList == null) {
            paramsEntity.skuIdList = new ArrayList<>();
        }
        // The caller's ids are added to the params object's own list rather than the list being
        // assigned, so later edits to skuIdList do not alter the request.
        paramsEntity.skuIdList.addAll(skuIdList);
        model.requestInstallments(paramsEntity, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }

                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    view.showInstallments(null, "");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.getStringData());
                // The data is an object whose instalmentItems field holds the list as JSON text.
                // Its maxFreeInterestPeriod value is passed to the view as a string.
                List<PlaceOrderInstallmentEntity> entityList = JsonUtils.parseList(jsonObject.getString("instalmentItems"), PlaceOrderInstallmentEntity.class);
                if (entityList == null || entityList.size() <= 0) {
                    // An empty list returns without calling the view, so any installments it
                    // already shows stay in place.
                    return;
                }
                view.showInstallments(entityList, jsonObject.getString("maxFreeInterestPeriod"));
            }

            @Override
            public void onFailed(String verifyMsg) {
                if (view != null) {
                    view.showInstallments(null, "");
                }
            }
        });
    }

    /**
     * 活动倒计时
     */
    @Override
    public void startCountDown(long endTime) {
        if (view == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // One extra second is added to the remaining time: with endTime 10,000 ms ahead of server
        // time, remainTime is 11,000 and the timer ticks about once a second.
        long remainTime = endTime - ServerTimeManager.getInstance().getServerTime() + 1000L;
        view.showCountDown(PriceFormatter.formatCountDown(null, remainTime), false);
        countDownTimer = new CountDownTimer(remainTime, 1000L) {
            @Override
            public void onFinish() {
                if (view != null) {
                    view.showCountDown("", true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (view == null) {
                    return;
                }
                // 以当前时间为准判断是否已结束
                if (ServerTimeManager.getInstance().getServerTime() >= endTime) {
                    cancel();
                    onFinish();
                } else {
                    view.showCountDown(PriceFormatter.formatCountDown(null, millisUntilFinished), false);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 添加到购物车
     */
    @Override
    public void addToCart(String pincode, SkuEntity sku, int buyNumber, List<DetailsOrderPostSkuEntity> suitSkuList, Map<String, String> skuPackageNoMap, List<String> buyServiceNo) {
        if (view == null) {
            return;
        }

        // Login is checked before any validation, so a logged-out user is sent to login even with
        // an invalid SKU or count.
        if (!AppContext.getInstance().isLogin()) {
            view.gotoLogin();
            return;
        }
        // A count of zero or less is rejected here, whereas placeOrder turns it into 1.
        if (sku == null || buyNumber <= 0) {
            view.showError("unknown error ");
            return;
        }
        CartAddPostEntity cartAddPostEntity = new CartAddPostEntity();
        if (!TextUtils.isEmpty(pincode)) {
            cartAddPostEntity.pincode = pincode;
        }
        // The request is a list of items: the main SKU first, then any suit items appended as
        // given.
        cartAddPostEntity.addItems = new ArrayList<>();

        // 主商品
        DetailsOrderPostSkuEntity postEntity = new DetailsOrderPostSkuEntity();
        postEntity.skuId = sku.skuId;
        // 价格
        postEntity.price = sku.price;
        // 数量
        postEntity.count = buyNumber;

        if (skuPackageNoMap != null && skuPackageNoMap.size() > 0) {
            // The caller's package map is attached by reference, and only when it is non-empty.
            postEntity.skuPackageNoMap = skuPackageNoMap;
        }

        if (sku.gifts != null && sku.gifts.size() > 0) {
            Map<String, String> map = new HashMap<>();
            // Gifts become a map from gift SKU id to gift number. If two gifts share a giftSkuId,
            // the later gift's number wins.
            for (SkuGiftEntity giftEntity : sku.gifts) {
                map.put(giftEntity.giftSkuId, giftEntity.giftNo);
            }
            postEntity.skuGiftNoMap = map;
        }

        // 赋值限时优惠码
        if (sku.actLimitOfferConfig != null) {
            // placeOrder sends the offer code only for actStatus 1, but here every status other
            // than 2 or 3 sends it.
            if (sku.actLimitOfferConfig.actStatus == 2 || sku.actLimitOfferConfig.actStatus == 3) {
                //预热、结束状态，直接传参nil
            } else {
                postEntity.limitOfferCode = sku.actLimitOfferConfig.actCode;
            }
        }

        // 购买的保障服务
        if (buyServiceNo != null && buyServiceNo.size() > 0) {
            postEntity.serviceNos = buyServiceNo;
        }
        cartAddPostEntity.addItems.add(postEntity);

        // 配装商品
        if (suitSkuList != null && suitSkuList.size() > 0) {
            cartAddPostEntity.addItems.addAll(suitSkuList);
        }

        // Loading starts only after the payload is fully built, so none of the earlier returns
        // leave a spinner up.
        view.showLoading();
        cartModel.requestAddToCart(cartAddPostEntity, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // The data is a JSON object whose cartTotalCount updates the badge. If parsing
                // yields null, the count shown is 0.
                JSONObject jsonObject = JSON.parseObject(response.getStringData());
                int cartNumber = jsonObject == null ? 0 : jsonObject.getIntValue("cartTotalCount");
                view.hideLoading();
                view.showCartCount(true, cartNumber);
                // 发出购物车数量变化的消息
                EventBus.getInstance().post("store_cart_num_change", cartNumber);
            }

            @Override
            public void onFailedWithData(String errorMessage, int errorCode, String errorJson) {
                super.onFailedWithData(errorMessage, errorCode, errorJson);
                if (view == null) {
                    return;
                }
                // A failure body that contains a brace is parsed for skuLacks. Only a non-empty
                // lack list leads to a stock-check dialog; anything else shows the plain message.
                if (!TextUtils.isEmpty(errorJson) && errorJson.contains("{")) {
                    OrderCheckErrorEntity checkEntity = JsonUtils.parseObject(errorJson, OrderCheckErrorEntity.class);
                    if (checkEntity == null || checkEntity.skuLacks == null || checkEntity.skuLacks.size() == 0) {
                        view.showError(errorMessage);
                        return;
                    }
                    view.hideLoading();
                    checkEntity.errorCode = errorCode;
                    // showDialogFlag is 1 here and 0 in placeOrder. continueFlag decides which of
                    // the two check-error views is shown.
                    checkEntity.showDialogFlag = 1;
                    if (checkEntity.continueFlag) {
                        view.showCheckErrorCanContinue(errorMessage, checkEntity);
                    } else {
                        view.showCheckError(errorMessage, checkEntity);
                    }
                } else {
                    view.showError(errorMessage);
                }
            }
        });
    }

    @Override
    public void updateCartSku(String oldSku, String actCode, String activityId) {
        if (view == null) {
            return;
        }
        // Both actCode and activityId must be non-empty, or no request is made and a generic error
        // is shown. The pin code comes from StoreCache, not from the caller.
        if (!TextUtils.isEmpty(actCode) && !TextUtils.isEmpty(activityId)) {
            view.showLoading();
            model.requestUpdateCartSku(oldSku, StoreCache.getInstance().getPinCode(), actCode, activityId, new ResultCallback<StoreResponseEntity>() {
                @Override
                public void onSuccess(StoreResponseEntity response) {
                    if (view != null) {
                        view.hideLoading();
                        view.onCartSkuUpdated(false, response.getStringData());
                    }
                }

                @Override
                public void onFailed(String errorMessage) {
                    if (view != null) {
                        view.showError(errorMessage);
                    }
                }
            });
            return;
        }
        view.showError("unknown error ");
    }


    /**
     * Builds the checkout payload from the selected SKU and its extras and asks the model to check
     * it. On success the view goes to the order page with the SKU id and the chosen purchaseType.
     * A null SKU returns with no view callback.
     */
    @Override
    public void placeOrder(int goToType, SkuEntity sku, int buyNumber, List<DetailsOrderPostSkuEntity> suitSkuList, Map<String, String> skuPackageNoMap, List<String> buyServiceNo, String pinCode, String realmeCode, String blindNo, String orderNo, BalanceCheckEntity balanceCheckEntity) {
        if (view == null) {
            return;
        }
        if (!AppContext.getInstance().isLogin()) {
            view.gotoLogin();
            return;
        }
        if (sku == null) {
            return;
        }

        // 这里加载订单相关信息
        DetailsOrderPostEntity detailsOrderPostEntity = new DetailsOrderPostEntity();
        // The event code comes from the points config only when goToType is 11. Otherwise a
        // deposit presale config whose isActivity is true supplies it, and if neither applies
        // eventCode stays unset.
        if (goToType == 11 && sku.integralConfigItemConfig != null) {
            detailsOrderPostEntity.eventCode = sku.integralConfigItemConfig.activityId;
        } else if (sku.depositPresaleSkuConfig != null && sku.depositPresaleSkuConfig.isActivity()) {
            detailsOrderPostEntity.eventCode = sku.depositPresaleSkuConfig.actCode;
        }
        detailsOrderPostEntity.realmeCode = realmeCode;
        detailsOrderPostEntity.blindNo = blindNo;
        detailsOrderPostEntity.orderNo = orderNo;
        detailsOrderPostEntity.skuList = new ArrayList<>();
        // 订单类型
        if (goToType == 11) {
            // 积分兑换
            detailsOrderPostEntity.purchaseType = 11;
        } else {
            // When both code arguments are empty, the SKU decides: deposit presale gives 9, full
            // presale gives 4, anything else gives 1. Deposit presale is checked first, so a SKU
            // flagged as both gets 9. When either code is set, a null balanceCheckEntity gives 3
            // and a non-null one gives 5.
            if (TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)) {
                // 根据商品属判断
                if (sku.isDepositPresale()) {
                    detailsOrderPostEntity.purchaseType = 9;
                } else if (sku.isFullPresale) {
                    detailsOrderPostEntity.purchaseType = 4;
                } else {
                    detailsOrderPostEntity.purchaseType = 1;
                }
            } else {
                // 根据参数来判断
                if (balanceCheckEntity == null) {
                    detailsOrderPostEntity.purchaseType = 3;
                } else {
                    detailsOrderPostEntity.purchaseType = 5;
                }
            }
        }

        // The count falls back to 1 for zero or negative input, so a checkout is never sent for no
        // units.
        DetailsOrderPostSkuEntity postEntity = new DetailsOrderPostSkuEntity();
        postEntity.skuId = sku.skuId;
        // 价格
        postEntity.price = sku.price;
        // 数量
        postEntity.count = buyNumber <= 0 ? 1 : buyNumber;
        if (sku.gifts != null && sku.gifts.size() > 0) {
            Map<String, String> map = new HashMap<>();
            for (SkuGiftEntity giftEntity : sku.gifts) {
                map.put(giftEntity.giftSkuId, giftEntity.giftNo);
            }
            postEntity.skuGiftNoMap = map;
        }

        if (skuPackageNoMap != null && skuPackageNoMap.size() > 0) {
            postEntity.skuPackageNoMap = skuPackageNoMap;
        }

        // 赋值限时优惠码
        if (sku.actLimitOfferConfig != null && sku.actLimitOfferConfig.actStatus == 1) {
            // 赋值限时优惠码
            postEntity.limitOfferCode = sku.actLimitOfferConfig.actCode;
            // 从商品里面重新取出价格
            postEntity.price = sku.price;
        }

        // A full presale SKU without fullBookConfig still gets purchaseType 4, but no fullBookCode
        // is sent.
        if (sku.isFullPresale && sku.fullBookConfig != null) {
            postEntity.fullBookCode = sku.fullBookConfig.actCode;
        }

        // 购买的保障服务
        if (buyServiceNo != null && buyServiceNo.size() > 0) {
            postEntity.serviceNos = buyServiceNo;
        }

        detailsOrderPostEntity.skuList.add(postEntity);

        // 配装商品
        if (suitSkuList != null && suitSkuList.size() > 0) {
            // Suit items are filtered by their limit-offer fields. Null entries are skipped and
            // items without a code pass unchanged. A code with limitOfferState 0 is cleared before
            // the item is added, state 1 keeps the code, and any other state drops the item.
            // Clearing edits the caller's entity in place.
            for (int i = 0; i < suitSkuList.size(); i++) {
                DetailsOrderPostSkuEntity detailsOrderPostSkuEntity = suitSkuList.get(i);
                if (detailsOrderPostSkuEntity == null) {
                    continue;
                }
                // 限时优惠为空，放进订单
                if (TextUtils.isEmpty(detailsOrderPostSkuEntity.limitOfferCode)) {
                    detailsOrderPostEntity.skuList.add(detailsOrderPostSkuEntity);
                    continue;
                }
                // 不可购买的商品移除已有活动
                if (!TextUtils.isEmpty(detailsOrderPostSkuEntity.limitOfferCode) && detailsOrderPostSkuEntity.limitOfferState == 0) {
                    detailsOrderPostSkuEntity.limitOfferCode = null;
                    detailsOrderPostEntity.skuList.add(detailsOrderPostSkuEntity);
                    continue;
                }
                // 可购买
                if (!TextUtils.isEmpty(detailsOrderPostSkuEntity.limitOfferCode) && detailsOrderPostSkuEntity.limitOfferState == 1) {
                    detailsOrderPostEntity.skuList.add(detailsOrderPostSkuEntity);
                }
            }
        }
        view.showLoading();
        model.requestCheckOrder(detailsOrderPostEntity, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // purchaseType is read from the payload built above, so the order page receives
                // the same type that was checked.
                view.gotoPlaceOrder(sku.skuId, detailsOrderPostEntity.purchaseType);
            }

            @Override
            public void onFailedWithData(String errorMessage, int errorCode, String errorJson) {
                super.onFailedWithData(errorMessage, errorCode, errorJson);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errorJson) && errorJson.contains("{")) {
                    OrderCheckErrorEntity checkEntity = JsonUtils.parseObject(errorJson, OrderCheckErrorEntity.class);
                    if (checkEntity == null || checkEntity.skuLacks == null || checkEntity.skuLacks.size() == 0) {
                        view.showError(errorMessage);
                        return;
                    }
                    view.hideLoading();
                    checkEntity.errorCode = errorCode;
                    checkEntity.showDialogFlag = 0;
                    if (checkEntity.continueFlag) {
                        view.showCheckErrorCanContinue(errorMessage, checkEntity);
                    } else {
                        view.showCheckError(errorMessage, checkEntity);
                    }
                    // This return keeps the dialog path from also reaching the plain showError
                    // below.
                    return;
                }
                view.showError(errorMessage);
            }
        });
    }

    /**
     * Applies a failed stock check to the SKU object in place, then passes it to
     * refreshSkuAfterCheck with the affected service numbers. skuLacks entries are matched by
     * itemType: 1 to accessories, 2 to gifts, 3 to product packages and 4 to services. An entry of
     * any itemType whose skuId equals the main SKU marks the whole SKU out of stock and disables
     * its accessories, packages and services at once.
     */
    @Override
    public void resetSkuByCheckError(SkuEntity sku, OrderCheckErrorEntity checkErrorJson) {
        if (view == null) {
            return;
        }

        if (sku == null || checkErrorJson == null) {
            return;
        }
        // 重置主商品
        boolean deleteSku = false;
        if (checkErrorJson.skuLacks != null && checkErrorJson.skuLacks.size() > 0) {
            for (OrderCheckErrorEntity.Sku skuEntity : checkErrorJson.skuLacks) {
                // The main SKU is matched by skuId alone, whatever the entry's itemType.
                if (skuEntity.skuId.equals(sku.skuId)) {
                    deleteSku = true;
                    break;
                }
            }
            // Disabling means showStatus 2 and unchecked. Every accessory is disabled when the
            // main SKU is lacking; otherwise only those whose skuId appears in an itemType 1
            // entry.
            if (deleteSku) {
                sku.stockStatus = 0;
                // 重置配件
                if (sku.fittingDetail != null && sku.fittingDetail.size() > 0) {
                    for (SkuAccessoriesEntity accessory : sku.fittingDetail) {
                        accessory.showStatus = 2;
                        accessory.check = false;
                    }
                }
            } else {
                // 重置配件
                for (OrderCheckErrorEntity.Sku skuEntity : checkErrorJson.skuLacks) {
                    if (skuEntity.itemType != 1) {
                        continue;
                    }
                    if (sku.fittingDetail == null || sku.fittingDetail.size() == 0) {
                        continue;
                    }
                    for (SkuAccessoriesEntity accessory : sku.fittingDetail) {
                        if (skuEntity.skuId.equals(accessory.skuId)) {
                            accessory.showStatus = 2;
                            accessory.check = false;
                        }
                    }
                }
            }
        }
        // 失效的赠品移除
        if (checkErrorJson.skuLacks != null && sku.gifts != null) {
            for (OrderCheckErrorEntity.Sku skuEntity : checkErrorJson.skuLacks) {
                if (skuEntity.itemType != 2) {
                    continue;
                }
                // 删除没有的赠品
                Iterator<SkuGiftEntity> iterator = sku.gifts.iterator();
                while (iterator.hasNext()) {
                    SkuGiftEntity gift = iterator.next();
                    if (skuEntity.skuId.equals(gift.giftSkuId)) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // 校验出来的没有赠品，删除本地的
            sku.gifts = new ArrayList<>();
        }

        // 重置超值套装
        if (deleteSku) {
            // Packages follow the same rule as accessories: all are disabled for a lacking main
            // SKU, otherwise only those whose packageSkuId appears in an itemType 3 entry.
            if (sku.productPackages != null && sku.productPackages.size() > 0) {
                for (SkuDiscountEntity suitEntity : sku.productPackages) {
                    suitEntity.showStatus = 2;
                    suitEntity.check = false;
                }
            }
        } else {
            // 失效的套装重置
            if (checkErrorJson.skuLacks != null && checkErrorJson.skuLacks.size() > 0) {
                for (OrderCheckErrorEntity.Sku skuEntity : checkErrorJson.skuLacks) {
                    if (skuEntity.itemType != 3) {
                        continue;
                    }
                    if (sku.productPackages == null || sku.productPackages.size() == 0) {
                        continue;
                    }
                    for (SkuDiscountEntity suitEntity : sku.productPackages) {
                        if (skuEntity.skuId.equals(suitEntity.packageSkuId)) {
                            suitEntity.showStatus = 2;
                            suitEntity.check = false;
                        }
                    }
                }
            }
        }
        // 重置保障服务
        List<String> orderServiceNos = new ArrayList<>();
        if (deleteSku) {
            if (sku.servicesList != null && sku.servicesList.size() > 0) {
                for (SkuProtectionEntity serviceEntity : sku.servicesList) {
                    orderServiceNos.add(serviceEntity.serviceNo);
                }
            }
        } else {
            // 失效的保障服务移除
            if (checkErrorJson.skuLacks != null && checkErrorJson.skuLacks.size() > 0) {
                for (OrderCheckErrorEntity.Sku skuEntity : checkErrorJson.skuLacks) {
                    if (skuEntity.itemType != 4) {
                        continue;
                    }
                    if (sku.servicesList == null || sku.servicesList.size() == 0) {
                        continue;
                    }
                    for (SkuProtectionEntity serviceEntity : sku.servicesList) {
                        if (skuEntity.serviceNo.equals(serviceEntity.serviceNo)) {
                            orderServiceNos.add(serviceEntity.serviceNo);
                            break;
                        }
                    }
                }
            }
        }
        view.refreshSkuAfterCheck(sku, orderServiceNos, checkErrorJson.errorCode);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }

        if (data == null) {
            return;
        }
        // Only request code 1109 with RESULT_OK is handled. The returned entity is checked with
        // the server only when it carries a quoteUid; otherwise the trade-in display is cleared
        // with null.
        if (requestCode == 1109 && resultCode == Activity.RESULT_OK) {
            TradeInsInfoEntity tradeInsEntity = data.getParcelableExtra("resource");
            if (tradeInsEntity != null && !TextUtils.isEmpty(tradeInsEntity.quoteUid)) {
                checkTradeIns(tradeInsEntity);
            } else {
                view.showTradeIns((TradeInsInfoEntity) null);
            }
        }
    }
}
