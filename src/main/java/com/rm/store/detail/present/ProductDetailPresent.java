/*
 * Drives the product detail screen. loadProductDetail fetches the colours (spus) and their skus,
 * decodes each sku's embedded spec strings, refills the inherited spuList and then calls
 * loadSkuStatus. loadSkuStatus merges per-sku sale, stock, timing and promotion states from a
 * second request into those same entities, shows them and chooses which sku to select.
 * refreshSpuSkuStatus repeats the merge for a single colour. Both status methods report an error
 * while spuList is empty, so loadProductDetail must succeed first. Every callback rechecks view,
 * because it may be null by the time a response arrives.
 */
package com.rm.store.detail.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import app.constants.ResultCallback;
import com.rm.store.buy.model.entity.ProductDetailAdEntity;
import com.rm.store.buy.model.entity.ProductDetailMRPInfoEntity;
import com.rm.store.buy.model.entity.ProductDetailVideoEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuParameterEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.detail.model.data.ProductDetailModelImpl;
import com.rm.store.common.other.ServerTimeManager;

import java.util.List;

/**
 * 商品详情页，P页
 */
public class ProductDetailPresent extends AbstractProductDetailPresent {

    public ProductDetailPresent(AbstractProductDetailContract.View view) {
        super(view);
    }

    /**
     * @param spuId       产品id
     * @param skuId       规格id
     * @param presaleCode 预售code
     */
    @Override
    public void loadProductDetail(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {
        // Without a view nothing is requested and nothing is shown.
        if (view == null) {
            return;
        }

        // An empty spuId shows an error without contacting the model, so onEmpty is never reached
        // on this path.
        if (TextUtils.isEmpty(spuId)) {
            view.showError("unknown error ");
            return;
        }

        ((AbstractProductDetailContract.Model) model).requestProductDetail(type, spuId, presaleCode, stockKey, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }

                // An empty payload and an empty colour list both end in onEmpty, which shows the
                // empty state rather than an error.
                if (TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }

                // The payload holds a "colors" array of spus and a "colorAttr" object that maps
                // each colorId to its description text.
                JSONObject jsonObject = JSON.parseObject(data.getStringData());

                List<SpuEntity> list = JsonUtils.parseList(jsonObject.getString("colors"), SpuEntity.class);
                if (list == null || list.size() == 0) {
                    onEmpty();
                    return;
                }

                for (SpuEntity spuEntity : list) {
                    // 颜色描述
                    spuEntity.color = jsonObject.getJSONObject("colorAttr").getString(spuEntity.colorId);
                    // Each sku carries its specs, ad, extra info and video as JSON strings; they
                    // are parsed once here into typed fields that later code reads.
                    for (SkuEntity sku : spuEntity.skus) {
                        sku.productSpecsConfig = JsonUtils.parseList(sku.productSpecs, SkuParameterEntity.class);
                        sku.adSpecsConfig = JsonUtils.parseObject(sku.adSpecs, ProductDetailAdEntity.class);
                        sku.extraInfoEntity = JsonUtils.parseObject(sku.extraInfo, ProductDetailMRPInfoEntity.class);
                        sku.videoSpecsConfig = JsonUtils.parseObject(sku.videoSpecs, ProductDetailVideoEntity.class);
                    }
                }
                // The list is refilled in place rather than reassigned, so the same instance is
                // the one later passed to showSpuList.
                spuList.clear();
                spuList.addAll(list);

                // Statuses are requested only after spuList is filled, because loadSkuStatus
                // writes into these very entities.
                loadSkuStatus(type, spuId, skuId, sizeId, presaleCode, stockKey);
            }

            @Override
            public void onFailed(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }

            @Override
            public void onEmpty() {
                if (view != null) {
                    ((AbstractProductDetailContract.View) view).showEmpty();
                }
            }
        });
    }

    /**
     * 查询各规格的状态详情
     *
     * @param sizeId      商品尺码
     * @param presaleCode 预售code
     */
    @Override
    public void loadSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {
        // skuId goes to the status request as an empty string; the skuId given to this method is
        // used only afterwards, to choose the selection.
        if (view == null) {
            return;
        }

        ((AbstractProductDetailContract.View) view).showLoading();
        ((AbstractProductDetailContract.Model) model).requestSkuStatus(type, spuId, "", sizeId, presaleCode, stockKey, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }

                // A missing payload and an empty spuList are both reported as the same generic
                // error, so the view cannot tell them apart.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }

                if (spuList == null || spuList.size() == 0) {
                    view.showError("unknown error ");
                    return;
                }

                // The response maps colorId to an object that maps skuId to that sku's state.
                // Colours or skus absent from it keep whatever values they already had.
                JSONObject jsonObject = JSON.parseObject(data.getStringData());

                // 多个颜色，多个sku
                for (SpuEntity spuEntity : spuList) {
                    if (spuEntity.skus == null || spuEntity.skus.size() == 0) {
                        continue;
                    }

                    if (jsonObject.containsKey(spuEntity.colorId)) {
                        JSONObject skusObject = jsonObject.getJSONObject(spuEntity.colorId);
                        for (SkuEntity skuEntity : spuEntity.skus) {
                            if (skusObject.containsKey(skuEntity.skuId)) {
                                SkuEntity newSkuEntity = JsonUtils.parseObject(skusObject.getString(skuEntity.skuId), SkuEntity.class);
                                if (newSkuEntity != null) {
                                    skuEntity.shelfStatus = newSkuEntity.shelfStatus;
                                    skuEntity.saleStatus = newSkuEntity.saleStatus;
                                    skuEntity.stockStatus = newSkuEntity.stockStatus;
                                    skuEntity.serverNowTime = newSkuEntity.serverNowTime;
                                    // Every merged sku pushes its server time to
                                    // ServerTimeManager, so after the loop the last merged sku's
                                    // time is the one held there.
                                    ServerTimeManager.getInstance().updateServerTime(skuEntity.serverNowTime);
                                    // Sale start and first sale times are stored one second
                                    // earlier than received; for example, a saleStartTime of
                                    // 10,000 ms is kept as 9,000.
                                    skuEntity.saleStartTime = newSkuEntity.saleStartTime - 1 * 1000;
                                    skuEntity.countdownWithin = newSkuEntity.countdownWithin;
                                    skuEntity.firstSaleTime = newSkuEntity.firstSaleTime - 1 * 1000;
                                    skuEntity.gifts = newSkuEntity.gifts;
                                    skuEntity.fittingDetail = newSkuEntity.fittingDetail;
                                    skuEntity.productPackages = newSkuEntity.productPackages;

                                    skuEntity.servicesList = newSkuEntity.servicesList;
                                    skuEntity.actLimitOfferConfig = newSkuEntity.actLimitOfferConfig;
                                    skuEntity.depositPresaleSkuConfig = newSkuEntity.depositPresaleSkuConfig;
                                    skuEntity.fullBookConfig = newSkuEntity.fullBookConfig;
                                    // A fullBookConfig with a non-empty actCode marks the sku as a
                                    // full presale and replaces its price with presalePrice.
                                    // Nothing in this merge clears the flag or restores the price
                                    // when a later response lacks the config.
                                    if (newSkuEntity.fullBookConfig != null && !TextUtils.isEmpty(newSkuEntity.fullBookConfig.actCode)) {
                                        skuEntity.isFullPresale = true;
                                        skuEntity.price = newSkuEntity.fullBookConfig.presalePrice;
                                    }
                                    skuEntity.integralConfigItemConfig = newSkuEntity.integralConfigItemConfig;
                                    skuEntity.inviteItemConfig = newSkuEntity.inviteItemConfig;
                                }
                            }
                        }
                    }
                }

                ((AbstractProductDetailContract.View) view).showContent();
                ((AbstractProductDetailContract.View) view).showSpuList(spuList);

                // 查询第一个规格的信息（类型 11 除外）
                List<SkuEntity> skuList = spuList.get(0).skus;
                // Coupons are fetched for the first sku of the first colour, not for the sku that
                // ends up selected, and they are skipped entirely when type is 11.
                if (skuList != null && skuList.size() > 0) {
                    if (type != 11) {
                        getProductCoupons(spuId, skuList.get(0).skuId);
                    }
                }

                // 获取SPU列表和SKU列表后续信息
                getReviewsList(spuId);
                // Reviews and their score are fetched by spuId alone, independent of which sku
                // gets selected.
                getReviewsScore(spuId);
                // 页面定位到指定规格
                boolean match = false;
                int m = -1;
                int n = -1;
                // The first pass looks for the sku whose id equals skuId. It is selected only if
                // isCanBuy holds; otherwise m and n keep its position and control falls through to
                // the sale scan. For example, if skuId sits at colour 1, index 2 but cannot be
                // bought, then m=1 and n=2, and that position is used only if no sellable sku is
                // found.
                for (int i = 0; i < spuList.size(); i++) {
                    SpuEntity spuEntity = spuList.get(i);
                    if (spuEntity.skus == null || spuEntity.skus.size() == 0) {
                        continue;
                    }

                    // After the inner break, skuEntity is the matched sku. When nothing matched,
                    // match stays false and the value is ignored.
                    SkuEntity skuEntity = null;
                    for (int j = 0; j < spuEntity.skus.size(); j++) {
                        skuEntity = spuEntity.skus.get(j);
                        if (!TextUtils.isEmpty(skuId) && skuId.equals(skuEntity.skuId)) {
                            match = true;
                            m = i;
                            n = j;
                            break;
                        }
                    }

                    // Once a match is found, the outer loop stops whether or not the sku can be
                    // bought, so later colours are not searched for a second match.
                    if (match) {
                        if (skuEntity != null && skuEntity.isCanBuy()) {
                            ((AbstractProductDetailContract.View) view).selectSku(m, n);
                            return;
                        }
                        break;
                    }
                }

                // 遍历所有规格，匹配到售卖规格
                int saleSpuIndex = -1;
                int saleSkuIndex = -1;
                // The second pass takes the first sku in list order that can be bought. When
                // presaleCode or stockKey is non-empty, a sku with stockStatus 1 also qualifies,
                // and whichever comes first wins. The label lets a single break leave both loops.
                FIND_SKU_LABEL:
                for (int i = 0; i < spuList.size(); i++) {
                    SpuEntity spuEntity = spuList.get(i);
                    if (spuEntity.skus == null || spuEntity.skus.size() == 0) {
                        continue;
                    }

                    for (int j = 0; j < spuEntity.skus.size(); j++) {
                        SkuEntity skuEntity = spuEntity.skus.get(j);
                        if (skuEntity.isCanBuy()) {
                            saleSpuIndex = i;
                            saleSkuIndex = j;
                            break FIND_SKU_LABEL;
                        } else if (!TextUtils.isEmpty(presaleCode) || !TextUtils.isEmpty(stockKey)) {
                            if (skuEntity.stockStatus == 1) {
                                saleSpuIndex = i;
                                saleSkuIndex = j;
                                break FIND_SKU_LABEL;
                            }
                        }
                    }
                }

                // Both indices are set together, so checking both only guards against the -1
                // starting values.
                if (saleSpuIndex >= 0 && saleSkuIndex >= 0) {
                    ((AbstractProductDetailContract.View) view).selectSku(saleSpuIndex, saleSkuIndex);
                    return;
                }

                // 没有可售规格时，退回到指定规格（未匹配则为第一个）
                ((AbstractProductDetailContract.View) view).selectSku(Math.max(m, 0), Math.max(n, 0));
            }

            // Request failures pass the model's message straight to the view.
            @Override
            public void onFailed(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public void refreshSpuSkuStatus(int position, int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey, String selectedSkuId) {
        // Works like loadSkuStatus, but forwards skuId to the request and merges only the colour
        // at position. That position must be a valid index into spuList, and the selection is left
        // to selectDefaultSku.
        if (view == null) {
            return;
        }

        ((AbstractProductDetailContract.View) view).showLoading();
        ((AbstractProductDetailContract.Model) model).requestSkuStatus(type, spuId, skuId, sizeId, presaleCode, stockKey, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }

                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }

                if (spuList == null || spuList.size() == 0) {
                    view.showError("unknown error ");
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(data.getStringData());

                // 只刷新指定颜色下的sku
                SpuEntity spuEntity = spuList.get(position);
                // Skus of other colours keep their earlier state; a colour without skus is
                // skipped, but it is still shown and passed to selectDefaultSku.
                if (spuEntity.skus != null && spuEntity.skus.size() > 0) {
                    for (SkuEntity skuEntity : spuEntity.skus) {
                        // The colour lookup is repeated for each sku; the result is the same as
                        // looking it up once, so skus missing from the response stay unchanged.
                        if (jsonObject.containsKey(spuEntity.colorId)) {
                            JSONObject skusObject = jsonObject.getJSONObject(spuEntity.colorId);
                            if (skusObject.containsKey(skuEntity.skuId)) {
                                SkuEntity newSkuEntity = JsonUtils.parseObject(skusObject.getString(skuEntity.skuId), SkuEntity.class);
                                if (newSkuEntity != null) {
                                    skuEntity.shelfStatus = newSkuEntity.shelfStatus;
                                    skuEntity.saleStatus = newSkuEntity.saleStatus;
                                    skuEntity.stockStatus = newSkuEntity.stockStatus;
                                    skuEntity.serverNowTime = newSkuEntity.serverNowTime;
                                    ServerTimeManager.getInstance().updateServerTime(skuEntity.serverNowTime);
                                    skuEntity.saleStartTime = newSkuEntity.saleStartTime - 1 * 1000;
                                    skuEntity.countdownWithin = newSkuEntity.countdownWithin;
                                    skuEntity.firstSaleTime = newSkuEntity.firstSaleTime - 1 * 1000;
                                    skuEntity.gifts = newSkuEntity.gifts;
                                    skuEntity.fittingDetail = newSkuEntity.fittingDetail;
                                    skuEntity.productPackages = newSkuEntity.productPackages;

                                    skuEntity.servicesList = newSkuEntity.servicesList;
                                    skuEntity.actLimitOfferConfig = newSkuEntity.actLimitOfferConfig;
                                    skuEntity.depositPresaleSkuConfig = newSkuEntity.depositPresaleSkuConfig;
                                    skuEntity.fullBookConfig = newSkuEntity.fullBookConfig;
                                    // Same full-presale rule as the complete load: a non-empty
                                    // actCode sets isFullPresale and overwrites price with
                                    // presalePrice.
                                    if (newSkuEntity.fullBookConfig != null && !TextUtils.isEmpty(newSkuEntity.fullBookConfig.actCode)) {
                                        skuEntity.isFullPresale = true;
                                        skuEntity.price = newSkuEntity.fullBookConfig.presalePrice;
                                    }
                                    skuEntity.integralConfigItemConfig = newSkuEntity.integralConfigItemConfig;
                                    skuEntity.inviteItemConfig = newSkuEntity.inviteItemConfig;
                                }
                            }
                        }
                    }
                }

                ((AbstractProductDetailContract.View) view).showContent();
                ((AbstractProductDetailContract.View) view).showSpuList(spuList);
                // The refreshed colour selects its default sku, preferring the spec passed as
                // selectedSkuId.
                selectDefaultSku(position, spuList.get(position), selectedSkuId, presaleCode, stockKey);
            }

            // A failed refresh shows the error.
            @Override
            public void onFailed(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }


    /**
     * The coins chooser's reminder: reserves or cancels the reminder of the sku's redemption.
     */
    public void reserveCoins(boolean isAdd, String activityId, Runnable onReserved) {
        ((ProductDetailModelImpl) model).requestCoinsReserve(isAdd, activityId, reserveCallback(onReserved));
    }

    /**
     * The chooser's reservation of a new product's sku.
     */
    public void reserveNewProduct(String skuId, Runnable onReserved) {
        ((ProductDetailModelImpl) model).requestNewProductReserve(skuId, reserveCallback(onReserved));
    }

    /**
     * onReserved runs on success; a failure shows as the screen's other request failures do.
     */
    protected ResultCallback<StoreResponseEntity> reserveCallback(Runnable onReserved) {
        // Success does not inspect the response body. onReserved runs only while view is non-null,
        // and failures are shown through showError like the other requests.
        return new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view != null) {
                    onReserved.run();
                }
            }

            @Override
            public void onFailed(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        };
    }
}
