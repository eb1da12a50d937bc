/*
 * Extends the plain product detail presenter for crowdfunding products. Loading runs the inherited
 * colour and sku load, and in the same call asks the crowdfunding model for the campaign keyed by
 * presaleCode, passing the result to the view's showCrowdfunding. The inherited model field is
 * cast to CrowdfundingProductDetailModelImpl, so this presenter only works when paired with that
 * model; any other model fails with a ClassCastException. Reminder toggles reuse the parent's
 * reserveCallback with an empty success action, so only failures reach the view.
 */
package com.rm.store.detail.present;

import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.detail.model.data.CrowdfundingProductDetailModelImpl;

import app.constants.ResultCallback;

/**
 * 商品详情页，P页
 */
public class CrowdfundingProductDetailPresent extends ProductDetailPresent {

    public CrowdfundingProductDetailPresent(AbstractProductDetailContract.View view) {
        super(view);
    }

    /**
     * Loads the product like a plain one (its sku states from the crowdfunding activity, whose
     * eventCode comes as presaleCode) and the campaign of the event.
     */
    @Override
    public void loadProductDetail(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {
        // The parent may return early when view is null or spuId is empty, but the campaign
        // request below is still issued in both cases, because it depends only on presaleCode.
        super.loadProductDetail(type, spuId, skuId, sizeId, presaleCode, stockKey);
        ((CrowdfundingProductDetailModelImpl) model).requestCrowdfunding(presaleCode, new ResultCallback<ProductDetailCrowdfundingEntity>() {
            @Override
            public void onSuccess(ProductDetailCrowdfundingEntity data) {
                // The view can be gone by the time the campaign arrives, so it is checked again
                // here rather than relying on the check made before the request.
                if (view != null) {
                    view.showCrowdfunding(data);
                }
            }
        });
    }

    /**
     * The chooser's reminder switch: reserves or cancels the reminder of the campaign.
     */
    public void reserveCrowdfunding(boolean reserve, String actCode) {
        ((CrowdfundingProductDetailModelImpl) model).requestCrowdfundingReserve(reserve, actCode, reserveCallback(() -> {
        }));
    }

    /**
     * Both status overrides only delegate, so a crowdfunding screen merges sku states and picks
     * its selection exactly as a plain product does.
     */
    @Override
    public void loadSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {
        super.loadSkuStatus(type, spuId, skuId, sizeId, presaleCode, stockKey);
    }

    @Override
    public void refreshSpuSkuStatus(int position, int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey, String selectedSkuId) {
        super.refreshSpuSkuStatus(position, type, spuId, skuId, sizeId, presaleCode, stockKey, selectedSkuId);
    }
}
