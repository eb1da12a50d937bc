/*
 * Base screen for product details: it sets the shared detail layout, keeps the presenter it is
 * given, and passes activity results on to that presenter. Every callback of the view contract has
 * an empty body here. A subclass therefore overrides only the callbacks it renders, and any other
 * presenter call changes nothing on screen. Results can reach the presenter only after
 * setPresenter has been called.
 */
package com.rm.store.detail.view;

import android.content.Intent;
import android.os.Bundle;

import com.rm.base.app.mvp.BasePresent;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.List;

public abstract class AbstractProductDetailActivity extends StoreBaseActivity implements AbstractProductDetailContract.View {
  /**
   * Null until setPresenter is called; protected so subclasses can send their own user actions
   * through it.
   */
  protected AbstractProductDetailContract.Present mPresent;

  @Override
  public void showLayout() {
    // Subclasses inherit this layout unless they override showLayout.
    setContentView(R.layout.store_activity_abstract_product_detail);
  }

  /**
   * Does nothing here; no saved bundle state is restored by this class.
   */
  @Override
  public void initData(Bundle savedInstanceState) {

  }

  /**
   * Keeps the presenter the screen hands its actions to.
   */
  @Override
  public void setPresenter(BasePresent present) {
    // The cast throws ClassCastException if a presenter of another contract is passed, so only an
    // AbstractProductDetailContract.Present may be set.
    mPresent = (AbstractProductDetailContract.Present) present;
  }

  /**
   * Results of the screens this one opened (the trade-in quote, request 1109) go to the presenter.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // super runs first in every case; a result that arrives while no presenter is set is dropped.
    if (mPresent != null) {
      mPresent.handleActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * This and each callback below are no-ops in this class, so a presenter call that the subclass
   * does not override has no visible effect.
   */
  @Override
  public void showReviewsScore(ReviewsScoreEntity entity) {

  }

  @Override
  public void showTradeIns(TradeInsInfoEntity entity) {

  }

  @Override
  public void showError(String text) {

  }

  @Override
  public void gotoPlaceOrder(String text, int errorCode) {

  }

  @Override
  public void showCheckErrorCanContinue(String text, OrderCheckErrorEntity entity) {

  }

  @Override
  public void showCountDown(String text, boolean checked) {

  }

  @Override
  public void onVoidResult(Void results) {

  }

  @Override
  public void showInstallments(List<PlaceOrderInstallmentEntity> data, String currentCode) {

  }

  @Override
  public void showCartCount(boolean showStatus, int errorCode) {

  }

  @Override
  public void showDeliveryEta(boolean showStatus, int count, int errorCode) {

  }

  @Override
  public void showPinCodeAddress(boolean showStatus, int errorCode, PinCodeAddress address) {

  }

  @Override
  public void showLikeReviewsResult(boolean showStatus, int errorCode, String message) {

  }

  @Override
  public void showCoupons(boolean showStatus, List<ProductCouponEntity> data) {

  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void refreshSkuAfterCheck(SkuEntity data, List<String> notShowGroupIdList, int currentTypes) {

  }

  @Override
  public void showCheckError(String failureReason, OrderCheckErrorEntity data) {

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
  public void selectSku(int position, int total) {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void gotoLogin() {

  }

  @Override
  public void onCartSkuUpdated(boolean isSuccess, String orderSn) {

  }

  @Override
  public void showContent() {

  }

  @Override
  public void closePage() {

  }

  @Override
  public void showSpuList(List<SpuEntity> data) {

  }

  @Override
  public void showCrowdfunding(ProductDetailCrowdfundingEntity entity) {

  }
}
