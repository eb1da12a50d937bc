package com.rm.store.detail.view;

import android.os.Bundle;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.List;

/**
 * Every view callback below has an empty body, so any update a subclass does not override is
 * ignored. The layout comes from showLayout.
 */
public abstract class AbstractProductDetailActivity extends StoreBaseActivity implements AbstractProductDetailContract.ProductDetailView {
  @Override
  public void showLayout() {
    // Subclasses that do not override showLayout share this layout.
    setContentView(R.layout.store_activity_abstract_product_detail);
  }

  /**
   * Does nothing, so no state is restored from savedInstanceState unless a subclass overrides
   * this.
   */
  @Override
  public void initData(Bundle savedInstanceState) {

  }

  /**
   * The presenter passed in is not kept, so a subclass that needs it must override this and store
   * it.
   */
  @Override
  public void setPresenter(BasePresent present) {

  }

  @Override
  public void showReviewsScore(ReviewsScoreEntity entity) {

  }

  @Override
  public void showTradeInsInfo(TradeInsInfoEntity entity) {

  }

  @Override
  public void showMessage(String text) {

  }

  @Override
  public void showErrorCode(String text, int errorCode) {

  }

  @Override
  public void showOrderCheckError(String text, OrderCheckErrorEntity entity) {

  }

  @Override
  public void showToggle(String text, boolean checked) {

  }

  /**
   * Called with a Void result, which carries no value and can only be null.
   */
  @Override
  public void onVoidResult(Void results) {

  }

  @Override
  public void showInstallments(List<PlaceOrderInstallmentEntity> data, String currentCode) {

  }

  @Override
  public void showStatus(boolean showStatus, int errorCode) {

  }

  @Override
  public void showStatusCount(boolean showStatus, int count, int errorCode) {

  }

  @Override
  public void showPinCodeAddress(boolean showStatus, int errorCode, PinCodeAddress address) {

  }

  @Override
  public void showStatusMessage(boolean showStatus, int errorCode, String message) {

  }

  @Override
  public void showCoupons(boolean showStatus, List<ProductCouponEntity> data) {

  }

  @Override
  public void clearContent() {

  }

  @Override
  public void showSku(SkuEntity data, List<String> notShowGroupIdList, int currentTypes) {

  }

  @Override
  public void showOrderCheckFailure(String failureReason, OrderCheckErrorEntity data) {

  }

  @Override
  public void showRecommends(List<RecommendEntity> data) {

  }

  @Override
  public void showReviews(List<ReviewsEntity> data) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void updateProgress(int position, int total) {

  }

  @Override
  public void showError() {

  }

  @Override
  public void onRetry() {

  }

  @Override
  public void showPaymentResult(boolean isSuccess, String orderSn) {

  }

  @Override
  public void showContent() {

  }

  @Override
  public void finishPage() {

  }

  @Override
  public void showSpuList(List<SpuEntity> data) {

  }
}
