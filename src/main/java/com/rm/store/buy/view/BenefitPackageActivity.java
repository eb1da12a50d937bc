/*
 * Shows one benefit package, looked up by the activity code taken from the launching intent. The
 * presenter is created in init and added as a lifecycle observer; mPresent is filled through
 * setPresenter, whose cast needs a BenefitPackageContract.Present. getDataByFirst, which the error
 * view's retry button also calls, shows loading and asks the presenter for the package.
 * refreshViewData stores the entity and rebuilds the title, price and content rows. The buy button
 * passes that stored entity to the presenter, which can answer with login, a dialog or the
 * place-order screen. LoadBaseView covers the content while loading, empty or failed, and is
 * hidden on success.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.BenefitPackageContract;
import com.rm.store.buy.model.entity.BenefitEntity;
import com.rm.store.buy.model.entity.BenefitProductEntity;
import com.rm.store.buy.model.entity.BenefitTypeEntity;
import com.rm.store.buy.present.BenefitPackPresent;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

import java.util.List;

import account.prefs.SignInStandIn;

/**
 * A benefit package: its products and images, its price, the cart count and buying it.
 */
public class BenefitPackageActivity extends StoreBaseActivity implements BenefitPackageContract.View {
    private static final String EXTRA_ACTIVITY_CODE = "activity_code";
    private BenefitPackageContract.Present mPresent;
    private String mActivityCode;
    private BenefitEntity mEntity;
    private LoadBaseView mBaseView;
    private LinearLayout mContentLayout;
    private TextView mCartCountText;
    private TextView mPriceText;

    /**
     * A null activity is ignored; the code goes into the activity_code extra that init reads back.
     */
    public static void start(Activity activity, String activityCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BenefitPackageActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_CODE, activityCode);
        activity.startActivity(intent);
    }

    /**
     * Builds the same intent from the application context, for callers that start it themselves.
     */
    public static Intent getIntentWithContent(String activityCode) {
        Intent intent = new Intent(AppContextHolder.getContext(), BenefitPackageActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_CODE, activityCode);
        return intent;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // mActivityCode is null when the launching intent carries no activity_code extra.
        getLifecycle().addObserver(new BenefitPackPresent(this));
        mActivityCode = getIntent().getStringExtra(EXTRA_ACTIVITY_CODE);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_benefit_package);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
        mContentLayout = findViewById(R.id.ll_content);
        mCartCountText = findViewById(R.id.tv_cart_count);
        mPriceText = findViewById(R.id.tv_price);
        // mEntity stays null until refreshViewData runs, so a tap before the data arrives passes
        // null to buy.
        findViewById(R.id.tv_buy).setOnClickListener(v -> mPresent.buy(mEntity));
    }

    @Override
    public void getDataByFirst() {
        showLoadingView();
        mPresent.refreshData(mActivityCode);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresent = (BenefitPackageContract.Present) presenter;
    }

    @Override
    public void showEmptyView() {
        mBaseView.setVisibility(View.VISIBLE);
        // Each state method passes its own code to showWithState: 1 loading, 2 empty, 3 error, 4
        // success.
        mBaseView.showWithState(2);
    }

    @Override
    public void showErrorView(String errorMsg) {
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(3);
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showLoadingView() {
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showSuccessView() {
        // The success state is set first, then the base view is hidden, which uncovers the content
        // underneath.
        mBaseView.showWithState(4);
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public void refreshViewData(BenefitEntity entity, List<BenefitTypeEntity> list) {
        mEntity = entity;
        ((TextView) findViewById(R.id.tv_title)).setText(entity.title);
        mPriceText.setText(String.format(getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.price)));
        // The old rows are removed first, so a repeated refresh does not stack duplicate content.
        mContentLayout.removeAllViews();
        for (BenefitTypeEntity item : list) {
            // Items of viewType 1 are cast to BenefitProductEntity and shown as text with the
            // product name and count. Every other type is shown as an image loaded from
            // item.image, with adjustViewBounds keeping its aspect ratio.
            if (item.viewType == 1) {
                BenefitProductEntity product = (BenefitProductEntity) item;
                TextView productText = new TextView(this);
                productText.setText(String.format(getString(R.string.store_benefit_product_format), product.productName, product.count));
                mContentLayout.addView(productText);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                mContentLayout.addView(imageView);
                ImageLoader.getInstance().load(this, item.image, imageView);
            }
        }
    }

    @Override
    public void refreshCartTotalCountView(int count) {
        mCartCountText.setText(getString(R.string.store_cart_count_format, count));
    }

    @Override
    public void toLoginActivity() {
        SignInStandIn.startLogin(this);
    }

    @Override
    public void showRmSingleDialog(String msg) {
        // A one-button dialog; its confirm button has no listener and only dismisses it.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.store_confirm, null).show();
    }

    @Override
    public void toPlaceOrderActivity(String skuId, int purchaseType) {
        PlaceOrderActivity.start(this, skuId, purchaseType);
    }
}
