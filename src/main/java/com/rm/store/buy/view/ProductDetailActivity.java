/*
 * Shows one product's colours and versions and, for the chosen sku, its price, countdowns,
 * coupons, instalments, delivery check, trade-in, reviews and recommendations. The static start
 * overloads pack ids into an intent, init unpacks them and registers a presenter as a lifecycle
 * observer, and getDataByFirst asks that presenter to load. The presenter answers through the view
 * methods: showSpuList fills spuList and selectSku sets colorPos and skuPos, which index into it.
 * Each selection starts further requests for recommendations and instalments. The
 * ProductChooseDialog is built on the first chooser open and shown the same list and positions,
 * and its listener callbacks route add-to-cart, buy, reserve and cart-replace actions back to the
 * presenter.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.RecommendEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.SkuCoinsExchangeEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.buy.view.widget.CouponPriceDialog;
import com.rm.store.buy.view.widget.InstallmentDialog;
import com.rm.store.buy.view.widget.MrpInfoDialog;
import com.rm.store.buy.view.widget.PresaleExplainDialog;
import com.rm.store.buy.view.widget.ProductInExchangeCenterView;
import com.rm.store.buy.view.widget.ProductOfferCountdownView;
import com.rm.store.buy.view.widget.ProductParameterDialog;
import com.rm.store.buy.view.widget.ProductSupportDialog;
import com.rm.store.buy.view.widget.TradeInsView;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.utils.StoreCache;
import com.rm.store.detail.present.CrowdfundingProductDetailPresent;
import com.rm.store.detail.present.ProductDetailPresent;
import com.rm.store.detail.view.AbstractProductDetailActivity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The product detail screen: the colours and versions of a product with the chosen sku's price,
 * count-down, coupons, instalments, delivery check, trade-in, reviews and recommendations; the
 * chooser buys it (add to cart, buy now) through the presenter. A crowdfunding product (eventCode)
 * loads through its own presenter.
 */
public class ProductDetailActivity extends AbstractProductDetailActivity implements ProductChooseDialog.ProductChooseListener {
    /**
     * Intent extra keys written by the start overloads and read back in init; a key changed on one
     * side alone would make init read nothing for it.
     */
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_SKU_ID = "sku_id";
    private static final String EXTRA_ORIGIN = "origin";
    private static final String EXTRA_REALME_CODE = "realme_code";
    private static final String EXTRA_EVENT_CODE = "event_code";
    private static final String EXTRA_JSON = "json_extra";
    private static final String EXTRA_BALANCE = "balance_check";
    private static final String EXTRA_PURCHASE_TYPE = "purchase_type";
    private static final String EXTRA_SHOW_APP_STORE_BACK = "show_app_store_back";
    /**
     * Relative path turned into a full URL by ApiUrlBuilder when a coupon is claimed in
     * receiveCoupon.
     */
    private static final String COUPON_RECEIVE_URL = "v2/coupon-center/receive";

    /**
     * The id and code fields start as "" rather than null, and init keeps that through valueOf, so
     * they can be passed to the presenter and tested with TextUtils.isEmpty without null checks.
     */
    private String productId = "";
    private String skuId = "";
    private String realmeCode = "";
    /**
     * Order number of a paid blind box deposit, copied from balanceCheck in init; stays "" when no
     * balance extra was given or it failed to parse.
     */
    private String blindNo = "";
    /**
     * A non-empty event code marks a crowdfunding page: it picks the crowdfunding presenter in
     * init and wins over presaleCode in saleCode.
     */
    private String eventCode = "";
    private String presaleCode = "";
    private String stockKey = "";
    /**
     * When non-empty, the chooser's confirm replaces this cart sku instead of adding to the cart
     * or buying; set together with actCode and activityId from the JSON extra.
     */
    private String oldSkuId = "";
    private String actCode = "";
    private String activityId = "";
    /**
     * Defaults to 1; the crowdfunding intent sets 12. onBuyClick sends 11 on unchanged and turns
     * every other value into 1.
     */
    private int purchaseType = 1;
    private BalanceCheckEntity balanceCheck;
    private ProductDetailCrowdfundingEntity crowdfundingEntity;

    /**
     * Final so the same list object stays in place; showSpuList clears and refills it. colorPos
     * picks the SPU and skuPos picks the sku inside it, and both start at 0.
     */
    private final List<SpuEntity> spuList = new ArrayList<>();
    private int colorPos;
    private int skuPos;
    /**
     * Latest presenter results kept for later clicks: installments feeds the instalment dialog,
     * reviews is redrawn after a like, and tradeIns is rebound on each sku selection.
     */
    private List<ProductCouponEntity> coupons;
    private List<PlaceOrderInstallmentEntity> installments;
    private List<ReviewsEntity> reviews;
    private TradeInsInfoEntity tradeIns;

    private LoadBaseView baseView;
    private View contentView;
    private ImageView coverImage;
    private TextView priceText;
    private TextView originPriceText;
    private TextView countdownText;
    private ProductOfferCountdownView offerCountdownView;
    private TextView colorsText;
    private TextView skusText;
    private TextView selectedText;
    private TextView couponsText;
    private TextView installmentsText;
    private TextView presaleRulesText;
    private EditText pinCodeEdit;
    private TextView deliveryText;
    private TradeInsView tradeInsView;
    private ProductInExchangeCenterView exchangeCenterView;
    private TextView reviewsScoreText;
    private LinearLayout reviewsLayout;
    private LinearLayout recommendsLayout;
    private TextView cartCountText;
    private TextView totalText;
    /**
     * Built lazily by openChooser and then reused, so every method besides openChooser that
     * touches it must allow null until the chooser has been opened once.
     */
    private ProductChooseDialog chooseDialog;
    private CouponPriceDialog couponPriceDialog;

    public static void start(Activity activity, String productId, String skuId) {
        // Same as the four-argument form with an empty origin.
        start(activity, productId, skuId, "");
    }

    public static void start(Activity activity, String productId, String skuId, String origin) {
        open(activity, intent(productId, skuId).putExtra(EXTRA_ORIGIN, origin));
    }

    /**
     * Opens without a sku id, which reaches the presenter as "".
     */
    public static void start(Activity activity, String productId, String origin, boolean showAppStoreBack) {
        open(activity, intent(productId, "").putExtra(EXTRA_ORIGIN, origin).putExtra(EXTRA_SHOW_APP_STORE_BACK, showAppStoreBack));
    }

    public static void start(Activity activity, String productId, String skuId, String origin, boolean showAppStoreBack) {
        open(activity, intent(productId, skuId).putExtra(EXTRA_ORIGIN, origin).putExtra(EXTRA_SHOW_APP_STORE_BACK, showAppStoreBack));
    }

    /**
     * Buying with an R-pass code.
     */
    public static void start(Activity activity, String productId, String skuId, String realmeCode, String origin) {
        open(activity, intent(productId, skuId).putExtra(EXTRA_REALME_CODE, realmeCode).putExtra(EXTRA_ORIGIN, origin));
    }

    /**
     * Opens with a chosen purchase type and no sku id; init falls back to 1 when this extra is
     * absent.
     */
    public static void start(Activity activity, String productId, int purchaseType) {
        open(activity, intent(productId, "").putExtra(EXTRA_PURCHASE_TYPE, purchaseType));
    }

    /**
     * Paying the balance of a blind box order whose deposit is paid.
     */
    public static void start(Activity activity, String productId, BalanceCheckEntity balanceCheck, String origin) {
        // The balance entity travels as a JSON string and is parsed back in init, where its order
        // number becomes blindNo.
        open(activity, intent(productId, "").putExtra(EXTRA_BALANCE, JsonUtils.toJson(balanceCheck)).putExtra(EXTRA_ORIGIN, origin));
    }

    /**
     * The extra JSON may name defaultSkuId, presaleCode, stockKey and, for a cart sku to replace,
     * oldSkuId, actCode and activityId.
     */
    public static void startWithJsonExtra(Activity activity, String productId, String json, String origin) {
        open(activity, intent(productId, "").putExtra(EXTRA_JSON, json).putExtra(EXTRA_ORIGIN, origin));
    }

    public static void startFromCrowdfunding(Activity activity, String productId, String skuId, String eventCode, String origin) {
        // Origin is added on top of the crowdfunding intent, so eventCode and purchase type 12 are
        // both present.
        open(activity, getCrowdfundingIntentWithContent(productId, skuId, eventCode).putExtra(EXTRA_ORIGIN, origin));
    }

    public static Intent getIntentWithContent(String productId, String skuId) {
        return intent(productId, skuId);
    }

    public static Intent getCrowdfundingIntentWithContent(String productId, String skuId, String eventCode) {
        // A non-empty event code makes init register CrowdfundingProductDetailPresent instead of
        // ProductDetailPresent.
        return intent(productId, skuId).putExtra(EXTRA_EVENT_CODE, eventCode).putExtra(EXTRA_PURCHASE_TYPE, 12);
    }

    /**
     * Built on the application context from AppContextHolder; product and sku ids are set on every
     * intent, with "" meaning no sku.
     */
    private static Intent intent(String productId, String skuId) {
        return new Intent(AppContextHolder.getContext(), ProductDetailActivity.class)
                .putExtra(EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_SKU_ID, skuId);
    }

    private static void open(Activity activity, Intent intent) {
        // A null activity starts nothing, and no error is raised.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Each string extra goes through valueOf so absent extras become "" rather than null.
        productId = valueOf(intent.getStringExtra(EXTRA_PRODUCT_ID));
        skuId = valueOf(intent.getStringExtra(EXTRA_SKU_ID));
        realmeCode = valueOf(intent.getStringExtra(EXTRA_REALME_CODE));
        eventCode = valueOf(intent.getStringExtra(EXTRA_EVENT_CODE));
        purchaseType = intent.getIntExtra(EXTRA_PURCHASE_TYPE, 1);
        String balance = intent.getStringExtra(EXTRA_BALANCE);
        // A balance extra that parses to null leaves balanceCheck null and blindNo "", and the
        // screen then behaves as a normal purchase.
        if (!TextUtils.isEmpty(balance)) {
            balanceCheck = JsonUtils.fromJson(balance, BalanceCheckEntity.class);
            blindNo = balanceCheck == null ? "" : valueOf(balanceCheck.orderNo);
        }
        String json = intent.getStringExtra(EXTRA_JSON);
        // The brace test keeps text that cannot be a JSON object out of the fastjson parser.
        if (!TextUtils.isEmpty(json) && json.contains("{")) {
            JSONObject extra = JSON.parseObject(json);
            // A missing key comes back as "" through valueOf, so once a JSON extra is given its
            // defaultSkuId replaces any sku id extra, even with an empty value.
            skuId = valueOf(extra.getString("defaultSkuId"));
            presaleCode = valueOf(extra.getString("presaleCode"));
            stockKey = valueOf(extra.getString("stockKey"));
            oldSkuId = valueOf(extra.getString("oldSkuId"));
            actCode = valueOf(extra.getString("actCode"));
            activityId = valueOf(extra.getString("activityId"));
        }
        // The presenter is chosen once, by eventCode, and tied to the activity lifecycle as an
        // observer.
        getLifecycle().addObserver(TextUtils.isEmpty(eventCode) ? new ProductDetailPresent(this) : new CrowdfundingProductDetailPresent(this));
    }

    private static String valueOf(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        baseView = findViewById(R.id.view_base);
        // Retry on the error view reloads the whole page from scratch.
        baseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
        contentView = findViewById(R.id.sv_content);
        coverImage = findViewById(R.id.iv_cover);
        priceText = findViewById(R.id.tv_price);
        originPriceText = findViewById(R.id.tv_origin_price);
        countdownText = findViewById(R.id.tv_countdown);
        offerCountdownView = findViewById(R.id.view_offer_countdown);
        // When the limited-offer countdown changes, the sku's status is fetched again so price and
        // buy state match the offer.
        offerCountdownView.setOnCountdownChangeListener(this::reloadSkuStatus);
        colorsText = findViewById(R.id.tv_colors);
        skusText = findViewById(R.id.tv_skus);
        selectedText = findViewById(R.id.tv_selected);
        // The chooser opens in mode 1 from the selection row, 2 from add to cart and 3 from buy
        // now; the mode goes straight to updateBuyMode.
        selectedText.setOnClickListener(v -> openChooser(1));
        couponsText = findViewById(R.id.tv_coupons);
        couponsText.setOnClickListener(v -> onCouponHintClick());
        installmentsText = findViewById(R.id.tv_installments);
        installmentsText.setOnClickListener(v -> showInstallmentDialog());
        findViewById(R.id.tv_mrp_info).setOnClickListener(this::onMrpInfoClick);
        findViewById(R.id.tv_parameter).setOnClickListener(v -> showParameters());
        findViewById(R.id.tv_support).setOnClickListener(v -> showSupports());
        presaleRulesText = findViewById(R.id.tv_presale_rules);
        presaleRulesText.setOnClickListener(v -> showPresaleRules());
        pinCodeEdit = findViewById(R.id.et_pin_code);
        pinCodeEdit.setText(StoreCache.getInstance().getPinCode());
        findViewById(R.id.tv_check_pin_code).setOnClickListener(v -> {
            SkuEntity sku = currentSku();
            // Checks the typed pin code against the current sku, or "" before any sku is selected;
            // the answer comes back in showPinCodeAddress.
            mPresent.checkPinCode(pinCodeEdit.getText().toString(), sku == null ? "" : sku.skuId);
        });
        deliveryText = findViewById(R.id.tv_delivery);
        tradeInsView = findViewById(R.id.view_trade_ins);
        // Spaces are stripped from the pin code before it is handed on, as in showPinCodeAddress.
        tradeInsView.setOnAvailNowClickListener(v -> TradeInsActivity.start(this, pinCodeEdit.getText().toString().replace(" ", "")));
        exchangeCenterView = findViewById(R.id.view_exchange_center);
        // The exchange dialog gets a purchase-type-3 post with an empty sku list, the same one
        // onBuyClick sends.
        exchangeCenterView.setAvailNowClickListener(v -> exchangeCenterView.showExchangeDialog(orderPost(3)));
        reviewsScoreText = findViewById(R.id.tv_reviews_score);
        reviewsLayout = findViewById(R.id.ll_reviews);
        findViewById(R.id.tv_reviews_more).setOnClickListener(v -> {
            SkuEntity sku = currentSku();
            // Opens the full reviews list for this product, narrowed to the current sku's id or ""
            // when none is selected.
            ReviewsQAEvaluationActivity.startReviewsQA(this, 0, productId, "", sku == null ? "" : sku.skuId);
        });
        recommendsLayout = findViewById(R.id.ll_recommends);
        cartCountText = findViewById(R.id.tv_cart_count);
        totalText = findViewById(R.id.tv_total);
        findViewById(R.id.tv_add_cart).setOnClickListener(v -> openChooser(2));
        findViewById(R.id.tv_buy_now).setOnClickListener(v -> openChooser(3));
    }

    @Override
    public void getDataByFirst() {
        showLoading();
        // The first load uses the launch sku id, which may be "", with the crowdfunding or presale
        // code from saleCode and the stock key from the JSON extra.
        mPresent.loadProductDetail(purchaseType, productId, skuId, "", saleCode(), stockKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the exchange subscription and the offer countdown so neither calls back into this
        // destroyed activity; the open chooser is dismissed so its window does not outlive the
        // activity.
        exchangeCenterView.unsubscribe();
        offerCountdownView.cancelCountdown();
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
    }

    private SkuEntity currentSku() {
        // Each index is checked against its own list. Example: with two colours and colorPos 2 the
        // first test fails and null is returned, as it is when the colour has no skus.
        if (colorPos >= spuList.size() || spuList.get(colorPos).skus == null || skuPos >= spuList.get(colorPos).skus.size()) {
            return null;
        }
        return spuList.get(colorPos).skus.get(skuPos);
    }

    private String price(float price) {
        // Builds the displayed price from a string resource, the current currency symbol and the
        // price formatted by PriceFormatter.
        return String.format(getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(price));
    }

    private void openChooser(int buyType) {
        // Does nothing before showSpuList has delivered data, so early taps on the buy buttons are
        // ignored.
        if (spuList.isEmpty()) {
            return;
        }
        if (chooseDialog == null) {
            // The purchase type is fixed when the dialog is built, and the same dialog is reused
            // on later opens.
            chooseDialog = new ProductChooseDialog(this, purchaseType);
            chooseDialog.setListener(this);
        }
        // Rebinds a fresh copy of the list and the current positions on each open, so the dialog
        // starts from what the page shows now.
        chooseDialog.bindSkuData(new ArrayList<SpuColorEntity>(spuList), colorPos, skuPos, realmeCode, blindNo, balanceCheck, crowdfundingEntity);
        chooseDialog.updateBuyMode(buyType, false);
        chooseDialog.show();
    }

    private DetailsOrderPostEntity orderPost(int type) {
        // A bare post with only a purchase type and an empty sku list.
        DetailsOrderPostEntity post = new DetailsOrderPostEntity();
        post.purchaseType = type;
        post.skuList = new ArrayList<>();
        return post;
    }

    /** The code the product is asked under: a crowdfunding page's event code, else the presale code. */
    private String saleCode() {
        return TextUtils.isEmpty(eventCode) ? presaleCode : eventCode;
    }

    private void reloadSkuStatus() {
        SkuEntity sku = currentSku();
        // Falls back to the launch sku id when no sku is selected yet.
        mPresent.loadSkuStatus(purchaseType, productId, sku == null ? skuId : sku.skuId, "", saleCode(), stockKey);
    }

    // ---- the presenter's view ----

    @Override
    public void showLoading() {
        // The base view covers the content while loading; showContent hides it again.
        baseView.setVisibility(View.VISIBLE);
        baseView.showWithState(1);
    }

    @Override
    public void hideLoading() {
        baseView.showWithState(4);
        baseView.setVisibility(View.GONE);
        // Also tells an open chooser its request finished, since chooser actions use the same
        // presenter.
        if (chooseDialog != null) {
            chooseDialog.showSuccessView();
        }
    }

    @Override
    public void showContent() {
        // Content becomes visible after the base view is hidden.
        hideLoading();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        baseView.setVisibility(View.VISIBLE);
        baseView.showWithState(2);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String text) {
        // With nothing loaded yet the whole page switches to the error view, whose retry calls
        // getDataByFirst; with data on screen the content stays and only loading ends. Either way
        // a non-empty message is toasted.
        if (spuList.isEmpty()) {
            baseView.setVisibility(View.VISIBLE);
            baseView.showWithState(3);
            contentView.setVisibility(View.GONE);
        } else {
            hideLoading();
        }
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void gotoLogin() {
        // Loading is ended before leaving for login so the overlay is not left up.
        hideLoading();
        RmStoreActivityStartHelper.get().startLogin(this);
    }

    @Override
    public void showSpuList(List<SpuEntity> data) {
        // Replaces the list but leaves colorPos and skuPos as they are; selectSku sets them.
        // Example: colours Black and Blue render as "Black / Blue" in the colours row.
        spuList.clear();
        spuList.addAll(data);
        List<String> colours = new ArrayList<>();
        for (SpuEntity spu : data) {
            colours.add(spu.getColorName());
        }
        colorsText.setText(getString(R.string.store_colors_format, TextUtils.join(" / ", colours)));
    }

    @Override
    public void showCrowdfunding(ProductDetailCrowdfundingEntity entity) {
        crowdfundingEntity = entity;
    }

    @Override
    public void selectSku(int colorPosition, int skuPosition) {
        // Positions are stored before the null check, so an out-of-range pair is kept but draws
        // nothing.
        colorPos = colorPosition;
        skuPos = skuPosition;
        SkuEntity sku = currentSku();
        if (sku == null) {
            return;
        }
        List<String> specs = new ArrayList<>();
        // The versions row lists the specs of every sku in the chosen colour, not only the
        // selected one.
        for (SkuEntity each : spuList.get(colorPos).skus) {
            specs.add(each.spec);
        }
        skusText.setText(getString(R.string.store_skus_format, TextUtils.join(" / ", specs)));
        selectedText.setText(getString(R.string.store_selected_format, spuList.get(colorPos).getColorName(), sku.spec));
        List<CycleEntity> photos = sku.getWindowPhoto();
        // The first window photo becomes the cover; a sku without photos keeps the previous image.
        if (!photos.isEmpty()) {
            ImageLoader.getInstance().load(this, photos.get(0).getImage(), coverImage);
        }
        float showPrice = sku.getPrice(purchaseType);
        priceText.setText(price(showPrice));
        float originPrice = sku.getOriginPrice(purchaseType, realmeCode, true);
        // An origin price of 0 or less clears the struck-out price.
        originPriceText.setText(originPrice > 0 ? price(originPrice) : "");
        presaleRulesText.setVisibility(sku.isDepositPresale() ? View.VISIBLE : View.GONE);
        offerCountdownView.bindSkuOffer(sku, originPrice);
        // The limited-offer countdown starts only for limited-offer skus; the view was bound to
        // the sku just before.
        if (sku.isLimitOffer()) {
            offerCountdownView.startCountdown(sku.actLimitOfferConfig.endTime);
        }
        // Sale-start countdown runs through the presenter, which ticks back into showCountDown;
        // otherwise it is cancelled and hidden.
        if (sku.isShowCountDownTime()) {
            mPresent.startCountDown(sku.saleStartTime);
        } else {
            mPresent.cancelCountDown();
            countdownText.setVisibility(View.GONE);
        }
        // Trade-in data kept from showTradeIns is rebound on every selection.
        tradeInsView.bindEntity(tradeIns);
        exchangeCenterView.bindSku(sku, 0);
        // Each selection starts new recommendation and instalment requests, the latter for this
        // sku alone at its formatted shown price.
        mPresent.getRecommendList(sku.skuId);
        mPresent.getInstallments(Collections.singletonList(sku.skuId), PriceFormatter.formatPrice(showPrice));
        // An open chooser is given the new list and positions and told the sku changed, so both
        // views agree.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.bindSkuData(new ArrayList<SpuColorEntity>(spuList), colorPos, skuPos, realmeCode, blindNo, balanceCheck, crowdfundingEntity);
            chooseDialog.onSkuUpdated(sku, null, realmeCode, blindNo, 0);
        }
    }

    @Override
    public void showCountDown(String countDown, boolean isFinish) {
        // The row hides once the countdown is finished, while still taking the last text.
        countdownText.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        countdownText.setText(getString(R.string.store_sale_starts_in, countDown));
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.updateCountdown(countDown, isFinish);
        }
        // When the sale starts the sku status is reloaded, so buttons and price reflect the opened
        // sale.
        if (isFinish) {
            reloadSkuStatus();
        }
    }

    @Override
    public void showCartCount(boolean isAdd, int count) {
        cartCountText.setText(getString(R.string.store_cart_count_format, count));
        // Only an add, not a plain count refresh, shows the toast and closes the chooser.
        if (isAdd) {
            ToastUtil.show(getString(R.string.store_added_to_cart));
            if (chooseDialog != null) {
                chooseDialog.dismiss();
            }
        }
    }

    @Override
    public void showCoupons(boolean isPromotion, List<ProductCouponEntity> couponMap) {
        // The list is kept even when null or empty, and the row is then hidden.
        coupons = couponMap;
        if (couponMap == null || couponMap.isEmpty()) {
            couponsText.setVisibility(View.GONE);
            return;
        }
        couponsText.setVisibility(View.VISIBLE);
        List<String> amounts = new ArrayList<>();
        for (ProductCouponEntity coupon : couponMap) {
            // Each coupon's amount is formatted with the currency, and the amounts are joined with
            // commas.
            amounts.add(price(coupon.couponAmount));
        }
        couponsText.setText(getString(R.string.store_coupons_format, TextUtils.join(", ", amounts)));
    }

    @Override
    public void showInstallments(List<PlaceOrderInstallmentEntity> data, String currentCode) {
        installments = data;
        if (data == null || data.isEmpty()) {
            installmentsText.setVisibility(View.GONE);
            return;
        }
        installmentsText.setVisibility(View.VISIBLE);
        // The row headlines the first plan's per-instalment amount and period and the number of
        // plans in total.
        PlaceOrderInstallmentEntity first = data.get(0);
        installmentsText.setText(getString(R.string.store_installments_format, price(first.perInstalmentAmount), first.period, data.size()));
    }

    @Override
    public void showReviewsScore(ReviewsScoreEntity entity) {
        reviewsScoreText.setText(entity == null ? "" : getString(R.string.store_reviews_score_format, PriceFormatter.formatPrice(entity.score), entity.reviewsCount));
    }

    @Override
    public void showReviews(List<ReviewsEntity> data) {
        reviews = data;
        reviewsLayout.removeAllViews();
        if (data == null) {
            return;
        }
        for (ReviewsEntity review : data) {
            TextView row = new TextView(this);
            // A review counts as liked when either isLike is set or likeState is 1.
            boolean liked = review.isLike || review.likeState == 1;
            row.setText(getString(R.string.store_review_like_row_format, review.userName, review.content, review.likeNum));
            row.setSelected(liked);
            // A tap sends a logged-out user to login and otherwise likes the review once; taps on
            // an already liked row do nothing.
            row.setOnClickListener(v -> {
                if (!AppContext.getInstance().isLogin()) {
                    gotoLogin();
                } else if (!(review.isLike || review.likeState == 1)) {
                    mPresent.likeReviews(review);
                }
            });
            reviewsLayout.addView(row);
        }
    }

    @Override
    public void showLikeReviewsResult(boolean isSuccess, int likeState, String msg) {
        if (isSuccess) {
            // A successful like redraws every row from the cached list, so the rows read their
            // like state from the entities again.
            showReviews(reviews);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void showRecommends(List<RecommendEntity> data) {
        recommendsLayout.removeAllViews();
        if (data == null) {
            return;
        }
        for (RecommendEntity recommend : data) {
            TextView row = new TextView(this);
            row.setText(getString(R.string.store_recommend_format, recommend.spuName, price(recommend.price)));
            // A recommendation reopens this screen for its own product and sku with origin
            // "productDetail".
            row.setOnClickListener(v -> start(this, recommend.spuId, recommend.skuId, "productDetail"));
            recommendsLayout.addView(row);
        }
    }

    @Override
    public void showPinCodeAddress(boolean needFinish, int requestCode, PinCodeAddress pinCodeAddress) {
        // A served pin code is saved to StoreCache, the city is shown, and the delivery estimate
        // is requested, which appends to this text in showDeliveryEta.
        if (needFinish && pinCodeAddress != null) {
            String pinCode = pinCodeEdit.getText().toString().replace(" ", "");
            StoreCache.getInstance().setPinCode(pinCode);
            deliveryText.setText(getString(R.string.store_deliver_to_format, pinCodeAddress.cityName));
            mPresent.getDeliveryEta(pinCode);
        } else {
            // Request code 1 shows the invalid pin code message; any other code shows the
            // not-served message.
            deliveryText.setText(requestCode == 1 ? R.string.store_error_pin_code_unavlid : R.string.store_pin_code_not_served);
        }
    }

    @Override
    public void showDeliveryEta(boolean isSuccess, int etaMinDays, int etaMaxDays) {
        if (isSuccess) {
            // Appends to the "deliver to" text set in showPinCodeAddress rather than replacing it.
            deliveryText.append(" " + getString(R.string.store_delivery_days_format, etaMinDays, etaMaxDays));
        }
    }

    @Override
    public void showTradeIns(TradeInsInfoEntity entity) {
        // Trade-in data is stored so later selectSku calls can rebind it.
        hideLoading();
        tradeIns = entity;
        tradeInsView.bindEntity(entity);
    }

    @Override
    public void showCheckError(String msg, OrderCheckErrorEntity entity) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(R.string.store_confirm, (d, w) -> mPresent.resetSkuByCheckError(currentSku(), entity)).show();
    }

    @Override
    public void showCheckErrorCanContinue(String msg, OrderCheckErrorEntity entity) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setNegativeButton(R.string.store_close, (d, w) -> mPresent.resetSkuByCheckError(currentSku(), entity))
                .setPositiveButton(R.string.store_confirm, (d, w) -> {
                    mPresent.resetSkuByCheckError(currentSku(), entity);
                    // Both buttons reset the sku; confirm then retries the chooser's confirm
                    // action when showDialogFlag is 0.
                    if (entity.showDialogFlag == 0) {
                        onConfirmAction();
                    }
                }).show();
    }

    @Override
    public void refreshSkuAfterCheck(SkuEntity skuEntity, List<String> serviceNos, int errorCode) {
        if (chooseDialog != null) {
            // The chooser gets the checked sku, the service numbers and the error code before the
            // page redraws the current positions.
            chooseDialog.onSkuUpdated(skuEntity, serviceNos, realmeCode, blindNo, errorCode);
        }
        selectSku(colorPos, skuPos);
    }

    @Override
    public void gotoPlaceOrder(String skuId, int purchaseType) {
        // The chooser is closed before the order screen opens on top.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
        PlaceOrderActivity.start(this, skuId, purchaseType);
    }

    @Override
    public void onCartSkuUpdated(boolean isSuccess, String data) {
        // Shows the cart-updated toast and closes the page.
        ToastUtil.show(getString(R.string.store_cart_updated));
        finish();
    }

    // ---- the chooser's listener ----

    @Override
    public void onPriceUpdated(SpannableString priceSpan, float[] giftsInfo, float[] protectInfo) {
        // The chooser's total is mirrored in the page's bottom bar.
        totalText.setText(priceSpan);
    }

    @Override
    public void onDepositPriceUpdated(SpannableString priceSpan, BalanceCheckEntity balanceCheck) {
        totalText.setText(priceSpan);
    }

    @Override
    public void onColorSwitched(int oldPos, int checkPos) {
        // The old sku's spec is read before the positions change, so the presenter can look for
        // the same spec in the new colour; skuPos restarts at 0.
        SkuEntity sku = currentSku();
        colorPos = checkPos;
        skuPos = 0;
        mPresent.refreshSpuSkuStatus(checkPos, purchaseType, productId, "", "", saleCode(), stockKey, sku == null ? "" : sku.spec);
    }

    @Override
    public void onStorageChanged(int pos) {
        // The colour position comes from the dialog, because the change started there.
        selectSku(chooseDialog.getColorPos(), pos);
    }

    @Override
    public void onQuantityChanged(int count) {
    }

    @Override
    public void onDiscountChanged() {
    }

    @Override
    public void onAccessoriesChanged() {
    }

    @Override
    public void onComboChanged(List<SkuComboEntity> entities, int checkPos) {
    }

    @Override
    public void onProtectionChanged() {
    }

    @Override
    public void toLogin() {
        gotoLogin();
    }

    @Override
    public void onAddToCart(String productId, String skuId) {
        SkuEntity sku = currentSku();
        // The current sku and the chooser's quantity, accessories, discount skus and protection
        // are sent with the cached pin code.
        mPresent.addToCart(StoreCache.getInstance().getPinCode(), sku, chooseDialog.getQuantity(), chooseDialog.getCheckedAccessories(),
                chooseDialog.getDiscountSkuMap(), chooseDialog.getProtectionCheck());
    }

    @Override
    public void onPrepareOrder() {
    }

    /**
     * The chooser's confirm: replaces a cart sku when the screen was opened for that, adds to the
     * cart from the add-to-cart button, else checks the order.
     */
    @Override
    public void onConfirmAction() {
        SkuEntity sku = currentSku();
        // Order of checks: a cart sku to replace wins, then add-to-cart mode, known from the
        // chooser's buy button being hidden, then buying. Example: opened with an oldSkuId in the
        // JSON extra, confirm calls updateCartSku.
        if (!TextUtils.isEmpty(oldSkuId)) {
            mPresent.updateCartSku(oldSkuId, actCode, activityId);
        } else if (chooseDialog != null && chooseDialog.findViewById(R.id.tv_buy).getVisibility() != View.VISIBLE) {
            onAddToCart(productId, sku == null ? "" : sku.skuId);
        } else {
            onBuyClick(false, false);
        }
    }

    @Override
    public void onBuyClick(boolean isGoCrowdfundingSupportPage, boolean isExchange) {
        SkuEntity sku = currentSku();
        // An exchange request opens the exchange dialog instead of ordering, but only for a sku
        // that supports exchange while the exchange view is visible.
        if (isExchange && sku != null && sku.isSupportExchange() && exchangeCenterView.getVisibility() == View.VISIBLE) {
            exchangeCenterView.showExchangeDialog(orderPost(3));
            return;
        }
        // Without a chooser the order uses quantity 1 and no accessories, discounts or protection;
        // the blind box number and order number are sent only when a balance check was given.
        mPresent.placeOrder(purchaseType == 11 ? 11 : 1, sku, chooseDialog == null ? 1 : chooseDialog.getQuantity(), chooseDialog == null ? null : chooseDialog.getCheckedAccessories(),
                chooseDialog == null ? null : chooseDialog.getDiscountSkuMap(), chooseDialog == null ? null : chooseDialog.getProtectionCheck(),
                StoreCache.getInstance().getPinCode(), realmeCode, balanceCheck == null ? "" : blindNo,
                balanceCheck == null ? "" : valueOf(balanceCheck.orderNo), balanceCheck);
    }

    @Override
    public void onCountdownStart(long saleStartTime) {
        // The chooser's countdown request goes to the same presenter countdown the page uses.
        mPresent.startCountDown(saleStartTime);
    }

    @Override
    public void onSkuBound() {
    }

    /**
     * The price after coupons with the coupons to claim.
     */
    @Override
    public void onCouponHintClick() {
        SkuEntity sku = currentSku();
        // Without a selected sku there is nothing to price, so no dialog opens.
        if (sku == null) {
            return;
        }
        // Built once and reused; its coupon taps go to receiveCoupon.
        if (couponPriceDialog == null) {
            couponPriceDialog = new CouponPriceDialog(this);
            couponPriceDialog.setCouponClickListener(this::receiveCoupon);
        }
        couponPriceDialog.setSkuData(sku);
        couponPriceDialog.show();
    }

    private void receiveCoupon(ProductCouponEntity coupon) {
        // The body carries the coupon's template code and activity code as JSON.
        Map<String, String> body = new HashMap<>();
        body.put(ApiConstants.KEY_PRIZE_TPL_CODE, coupon.prizeTplCode);
        body.put(ApiConstants.KEY_ACT_CODE, coupon.actCode);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(COUPON_RECEIVE_URL), JsonUtils.toJson(body))
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        // The claimed coupon is marked as gained and the dialog is refilled from
                        // the current sku, so its prices and claim states update.
                        coupon.isGained = true;
                        couponPriceDialog.showSuccessView();
                        couponPriceDialog.setSkuData(currentSku());
                        ToastUtil.show(getString(R.string.store_coupon_claimed));
                    }

                    @Override
                    public void onFailed(String message) {
                        // Both a failed result and a thrown error show their message inside the
                        // coupon dialog.
                        couponPriceDialog.showErrorView(message);
                    }
                }), throwable -> couponPriceDialog.showErrorView(throwable.getMessage()));
    }

    @Override
    public void onRemindMeToggle(boolean isAdd) {
        // On success the reservation flag is stored on the sku's coins entity and the chooser is
        // told, so its button matches.
        SkuCoinsExchangeEntity coins = currentSku().integralConfigItemConfig;
        ((ProductDetailPresent) mPresent).reserveCoins(isAdd, coins.activityId, () -> {
            coins.isReserve = isAdd;
            chooseDialog.coinRemindMeSuccess(isAdd);
        });
    }

    /**
     * Crowdfunding reservation is sent with the activity code of the loaded crowdfunding entity.
     */
    @Override
    public void onCrowdfundingReserveChanged(boolean selected) {
        ((CrowdfundingProductDetailPresent) mPresent).reserveCrowdfunding(selected, crowdfundingEntity.actCode);
    }

    @Override
    public void onSubsidyClick() {
    }

    @Override
    public void onMrpInfoClick(View view) {
        // Does nothing without a selected sku; otherwise a new dialog is built for each tap.
        SkuEntity sku = currentSku();
        if (sku == null) {
            return;
        }
        MrpInfoDialog dialog = new MrpInfoDialog(this);
        dialog.bindSkuEntity(sku);
        dialog.show();
    }

    @Override
    public void onReserveClick(SkuEntity skuEntity) {
        ((ProductDetailPresent) mPresent).reserveNewProduct(skuEntity.skuId, () -> {
            // The count rises only on the first successful reservation, so a repeated success does
            // not count twice; the chooser is updated in both cases.
            if (!skuEntity.isReserve) {
                skuEntity.isReserve = true;
                skuEntity.reserveCount++;
            }
            chooseDialog.updateReserveState(skuEntity);
        });
    }

    private void showInstallmentDialog() {
        // Nothing opens until the presenter has delivered an instalment list.
        if (installments == null) {
            return;
        }
        InstallmentDialog dialog = new InstallmentDialog(this);
        dialog.setData(installments, -1);
        dialog.show();
    }

    private void showParameters() {
        // Parameter, support and presale dialogs all need a selected sku, and each tap builds a
        // new dialog.
        SkuEntity sku = currentSku();
        if (sku == null) {
            return;
        }
        ProductParameterDialog dialog = new ProductParameterDialog(this);
        dialog.refreshData(sku.productSpecsConfig);
        dialog.show();
    }

    private void showSupports() {
        SkuEntity sku = currentSku();
        if (sku == null) {
            return;
        }
        ProductSupportDialog dialog = new ProductSupportDialog(this);
        dialog.refreshData(sku.supports);
        dialog.show();
    }

    private void showPresaleRules() {
        SkuEntity sku = currentSku();
        if (sku == null) {
            return;
        }
        PresaleExplainDialog dialog = new PresaleExplainDialog(this);
        dialog.setPresaleRules(sku.depositPresaleSkuConfig);
        dialog.show();
    }
}
