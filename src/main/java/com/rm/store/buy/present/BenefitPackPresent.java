/*
 * Presents a benefit-package page: it loads the package by activity code, refreshes the cart badge
 * and places a single-item order. Three data sources are created in initModel and used by
 * refreshData, getCartListTotalCount and buy. Each callback checks mView again before use, because
 * a response can arrive after the view has gone. A successful load hands the view the entity
 * itself and a flat list of package items followed by images. The buy path checks login first,
 * then sends the order, then opens place-order.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.BenefitPackageContract;
import com.rm.store.buy.model.data.BenefitPackageDataSource;
import com.rm.store.buy.model.data.ProductDetailsDataSource;
import com.rm.store.buy.model.entity.BenefitEntity;
import com.rm.store.buy.model.entity.BenefitProductEntity;
import com.rm.store.buy.model.entity.BenefitTypeEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.cart.model.data.CartDataSource;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;

/**
 * <pre>
 *     desc   : 优惠包
 * </pre>
 */
public class BenefitPackPresent extends BenefitPackageContract.Present {

    /**
     * 购物车数据仓库
     */
    private CartDataSource mCartDataSource;

    /**
     * 购买数据仓库
     */
    private ProductDetailsDataSource mBuyDataSource;


    public BenefitPackPresent(BenefitPackageContract.View view) {
        super(view);
    }

    /**
     * mDataSource comes from the contract's base class; the cart and buy sources are fields here
     * because only this presenter uses them.
     */
    @Override
    protected void initModel() {
        super.initModel();
        mDataSource = new BenefitPackageDataSource();
        mCartDataSource = new CartDataSource();
        mBuyDataSource = new ProductDetailsDataSource();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        // The cart count is fetched on every lifecycle start, so the badge updates when the page
        // returns to the foreground.
        getCartListTotalCount();
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData(String activityCode) {
        if (mView == null) {
            return;
        }
        // 参数不存在
        if (TextUtils.isEmpty(activityCode)) {
            mView.showErrorView("unknown error");
            return;
        }
        mDataSource.refreshData(activityCode, new ResultCallback<BenefitEntity>() {

            @Override
            public void onStart() {
                super.onStart();

                // The empty view is shown when the request starts, before any result arrives.
                if (mView != null) {
                    mView.showEmptyView();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (mView != null) {
                    mView.showErrorView(errorMsg);
                }
            }

            @Override
            public void onSuccess(BenefitEntity data) {
                if (mView == null) {
                    return;
                }
                if (data != null) {
                    // The product items are tagged with viewType 1 and placed first, and the image
                    // entries follow, so a list adapter sees products above images.
                    List<BenefitTypeEntity> list = new ArrayList<>();
                    if (data.getBenefitPackageItemDtoList().size() > 0) {
                        for (BenefitProductEntity benefitProductEntity : data.getBenefitPackageItemDtoList()) {
                            benefitProductEntity.viewType = 1;
                        }
                        list.addAll(data.getBenefitPackageItemDtoList());
                    }
                    if (data.getImageList().size() > 0) {
                        list.addAll(data.getImageList());
                    }
                    // 显示成功布局
                    mView.showSuccessView();
                    mView.refreshViewData(data, list);
                } else {
                    mView.showEmptyView();
                }
            }
        });
    }

    /**
     * 购物车数量查询
     */
    @Override
    public void getCartListTotalCount() {
        if (mView == null) {
            return;
        }
        mCartDataSource.getCartCount(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringData())) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric string. A
                        // failed request is ignored, so the badge keeps its last value.
                        int count = Integer.valueOf(data.getStringData());
                        mView.refreshCartTotalCountView(count);
                    }
                }
            }
        });
    }

    /**
     * 购买
     */
    @Override
    public void buy(BenefitEntity data) {
        if (mView == null) {
            return;
        }
        // 判断是否登录
        if (!AppContext.getInstance().isLogin()) {
            // 前往登录
            mView.toLoginActivity();
            return;
        }
        if (data == null) {
            return;
        }

        // Builds a one-line order: purchase type 16, the package's actCode as the event code, and
        // its main SKU at originalPrice with a count of 1.
        DetailsOrderPostEntity order = new DetailsOrderPostEntity();
        order.purchaseType = 16;
        order.eventCode = data.actCode;
        DetailsOrderPostSkuEntity skuEntity = new DetailsOrderPostSkuEntity();
        skuEntity.skuId = data.mainSkuId;
        skuEntity.price = data.originalPrice;
        skuEntity.count = 1;

        order.skuList = new ArrayList<>();
        order.skuList.add(skuEntity);

        mView.showLoadingView();
        mBuyDataSource.buy(order, new ResultCallback<StoreResponseEntity>() {

            @Override
            public void onErrorWithDetail(String msg, int code, String reqData) {
                super.onErrorWithDetail(msg, code, reqData);
                if (mView == null) {
                    return;
                }
                // showSuccessView replaces the loading view started above, and the error message
                // then appears in a dialog.
                mView.showSuccessView();
                mView.showRmSingleDialog(msg);
            }

            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (mView == null) {
                    return;
                }
                mView.showSuccessView();
                // The same purchase type that was sent with the order is passed on to the
                // place-order screen.
                mView.toPlaceOrderActivity(data.mainSkuId, order.purchaseType);
            }
        });
    }
}
