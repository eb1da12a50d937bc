package com.rm.store.detail.present;

import com.rm.store.detail.contract.AbstractProductDetailContract;

/**
 * 商品详情页，P页
 */
public class CrowdfundingProductDetailPresent extends AbstractProductDetailPresent {

    public CrowdfundingProductDetailPresent(AbstractProductDetailContract.View view) {
        super(view);
    }

    /**
     * All three loaders are empty overrides here: no request is made, spuList is unchanged and the
     * view is never called.
     */
    @Override
    public void loadProductDetail(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {

    }

    @Override
    public void loadSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey) {

    }

    @Override
    public void refreshSpuSkuStatus(int position, int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey, String selectedSkuId) {

    }
}
