/*
 * Shows a product option dialog where the shopper picks color, storage, quantity, gifts,
 * accessories, combos and protection, sees a live total, and gets purchase buttons that match the
 * chosen sku. Callers fill it with bindEntities or bindSkuData, attach a ProductChooseListener,
 * and later push changes through onSkuUpdated, updateCountdown, updateBuyMode, updateReserveState
 * and coinRemindMeSuccess. Each child selector calls a private handler that forwards the event to
 * the listener and usually reruns refreshPriceInfo, which reads the checked color, storage and
 * quantity back from the selector views. Most button clicks compare the button's visible text with
 * string resources, so the labels written during binding also decide what a tap does.
 * purchaseType, buyType, realmeCode, blindNo, balanceCheck and isExchange choose which layouts and
 * labels appear.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ColorUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.ArrowView;
import com.lanmenix.base.widget.ConfirmDialog;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.SingleClickListener;
import com.lanmenix.base.widget.TextSizeSpan;
import com.lanmenix.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.DHExchangeInfoEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.buy.model.entity.SkuCoinsExchangeEntity;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.view.widget.ProductChooseAccessoriesView;
import com.rm.store.buy.view.widget.ProductChooseBuyWayView;
import com.rm.store.buy.view.widget.ProductChooseColorView;
import com.rm.store.buy.view.widget.ProductChooseComboView;
import com.rm.store.buy.view.widget.ProductChooseDiscountView;
import com.rm.store.buy.view.widget.ProductChooseGiftView;
import com.rm.store.buy.view.widget.ProductChooseProtectionView;
import com.rm.store.buy.view.widget.ProductChooseQuantityView;
import com.rm.store.buy.view.widget.ProductChooseStorageView;
import com.rm.store.buy.view.widget.PriceInfoPopup;
import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.UrlConfig;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.ServerTimeManager;
import com.rm.store.web.H5Activity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dialog keeps no selection indices of its own: the chosen color, storage and quantity live in
 * the selector views and are read back through getColorPos, getStoragePos and getQuantity whenever
 * a price or label is rebuilt, so those views must be filled before any price or label work runs.
 */
public class ProductChooseDialog extends EdgeInsetsDialog {

    /**
     * Overlay shown by showLoadingView and hidden again by showSuccessView or showErrorView; it
     * starts hidden, and its loading view gets a transparent background so the options stay
     * visible behind it.
     */
    private LoadBaseView loadView;

    private ImageView coverImage;

    private TextView skuPriceText;

    private ImageView coinsExchangeImage;

    private TextView coinsExchangePriceText;

    private TextView originalPriceText;

    private LinearLayout priceReductionLayout;

    private TextView priceReductionText;

    private LinearLayout couponPriceLayout;

    private ImageView mrpInfoImage;

    private TextView newProductReserveText;

    private TextView depositDepositPriceText;

    private TextView depositDeductionPriceText;

    private TextView depositPrePriceText;

    private LinearLayout depositPriceReductionLayout;

    private TextView depositPriceReductionText;

    private ImageView depositMrpInfoImage;

    private TextView depositBalancePriceText;

    private TextView chooseHintText;

    private TextView offerForecastText;

    private TextView storeStockStatusText;

    private ScrollView contentScroll;

    private ProductChooseBuyWayView buyWayView;

    private ProductChooseColorView colorView;

    private ProductChooseStorageView storageView;

    private ProductChooseQuantityView quantityView;

    private ProductChooseGiftView giftView;

    private ProductChooseDiscountView discountView;

    private ProductChooseAccessoriesView accessoriesView;

    private ProductChooseComboView comboView;

    private ProductChooseProtectionView protectionsView;

    private TextView crowFullSupportText;

    private TextView crowOneSupportText;

    private ImageView crowNumImage;

    private TextView crowNumText;

    private ScrollView crowOneSupportScroll;

    private TextView bottomActivityHintText;

    private LinearLayout buyLayout;

    private TextView cartAddText;

    private TextView buyText;

    private FrameLayout buyOnlyFrame;

    private TextView buyOnlyText;

    private FrameLayout buyCrowdfundingFrame;

    private LinearLayout buyCrowdfundingLayout;

    private TextView buyCrowdfundingText;

    /**
     * Row holding the crowdfunding reserve switch; the support-mode clicks and bindSkuData set its
     * visibility, while the image inside mirrors isReserveActStart or isReserveActAward on
     * crowdfundingEntity.
     */
    private LinearLayout crowPushSwitchLayout;

    private ImageView crowPushSwitchImage;

    private TextView crowPushSwitchHintText;

    private LinearLayout exchangeHowWorkLayout;

    private TextView exchangeHowWorkText;

    private TextView subsidyRatioText;
    private ConstraintLayout subsidyReskinLayout;

    /**
     * Receiver of the dialog's events, set through setListener; most handlers skip the callback
     * while it is null, so the dialog can run before a listener is attached.
     */
    private ProductChooseListener listener;

    /**
     * Empty by default; when either this or blindNo is non-empty, the single buyOnly button is
     * used, the MRP info icon is hidden, and the storage selector gets a true flag.
     */
    private String realmeCode = "";

    private String blindNo = "";

    /**
     * Dialog-owned color list that bindSkuData clears and refills; lookups index it with
     * colorView's checked position and then index that color's skus with storageView's checked
     * position, so clicks that arrive before the first bind hit an empty list.
     */
    private List<SpuColorEntity> spuColorEntities = new ArrayList<>();

    /**
     * A non-null value switches refreshPriceInfo to its deposit branch: depositExpandAmount is
     * subtracted from the total, the bottom hint shows paid-deposit text, and
     * onDepositPriceUpdated is raised instead of onPriceUpdated. In the code path it also gives
     * the pay-the-balance label.
     */
    private BalanceCheckEntity balanceCheck;

    /**
     * Fixed at construction. It is compared with 11, 12 and 18 to pick the coin-exchange,
     * crowdfunding and single buy-now layouts, and it is passed to the sku's price, origin-price
     * and coupon helpers.
     */
    private int purchaseType;
    /**
     * Label for unbuyable skus. The click handlers compare button text with this value, so it must
     * be set before any label is written; bindSkuData switches it to the new-product variant for
     * new-product reserve skus.
     */
    private String notifyMeText = "";

    /**
     * Created on the first gift label tap and reused afterwards.
     */
    private PriceInfoPopup priceInfoPopup;
    
    /**
     * Shared with the caller and changed here: the push switch sets isReserveActStart or
     * isReserveActAward depending on actStatus. The crowdfunding handlers dereference it, so it
     * must be non-null whenever purchaseType is 12.
     */
    private ProductDetailCrowdfundingEntity crowdfundingEntity;

    /**
     * Exchange-mode flag, written only by updateBuyMode. In India it caps quantity at 1, it hides
     * accessories for exchange-capable skus, and it swaps purchase labels for the exchange label.
     */
    private boolean isExchange;

    /**
     * Button mode last stored by updateBuyButtons. It starts at 0, which resolveBuyButton handles
     * like 1 and 3 by returning buyText.
     */
    private int buyType;

    public ProductChooseDialog(@NonNull Context context, int purchaseType) {
        super(context);

        // The animation is set only when a window exists; the generic notify label serves until
        // bindSkuData picks a label for the bound sku.
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);

        this.purchaseType = purchaseType;
        notifyMeText = getContext().getResources().getString(R.string.store_notify_me);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View contentView = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_view_product_choose, null, false);
        // A tap on the root outside the inner content cancels the dialog.
        contentView.setOnClickListener(view -> cancel());
        // Swallow clicks on the content so they don't dismiss the dialog
        contentView.findViewById(R.id.cl_content).setOnClickListener(view -> {
        });

        loadView = contentView.findViewById(R.id.view_choose_base);
        loadView.setVisibility(View.GONE);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);

        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> cancel());

        coverImage = contentView.findViewById(R.id.iv_cover);
        // Opens the picture viewer for the checked color; showSkuPicture ignores out-of-range
        // indices and empty lists.
        coverImage.setOnClickListener(view -> showSkuPicture(getColorPos()));

        skuPriceText = contentView.findViewById(R.id.tv_sku_price);
        skuPriceText.getPaint().setFakeBoldText(true);
        // The price text acts as a coupon hint link only when the current sku would show the
        // coupon price view for this purchaseType and realmeCode. It indexes spuColorEntities
        // directly, so it relies on a prior bind.
        skuPriceText.setOnClickListener(view -> {
            SpuColorEntity colorEntity = spuColorEntities.get(getColorPos());
            SkuEntity skuEntity = colorEntity.skus.get(getStoragePos());
            if (skuEntity != null && skuEntity.isShowCouponPriceView(purchaseType, realmeCode) && listener != null) {
                listener.onCouponHintClick();
            }
        });

        coinsExchangeImage = contentView.findViewById(R.id.iv_coins_exchange);

        coinsExchangePriceText = contentView.findViewById(R.id.tv_coins_exchange_price);
        coinsExchangePriceText.getPaint().setFakeBoldText(true);

        originalPriceText = contentView.findViewById(R.id.tv_sku_original_price);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again alongside
        // the strike-through.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        priceReductionLayout = contentView.findViewById(R.id.ll_price_reduction);
        priceReductionText = contentView.findViewById(R.id.tv_price_reduction);
        priceReductionText.getPaint().setFakeBoldText(true);

        mrpInfoImage = contentView.findViewById(R.id.iv_choose_dialog_mrp_price_info);
        mrpInfoImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMrpInfoClick(mrpInfoImage);
            }
        });

        newProductReserveText = contentView.findViewById(R.id.tv_new_product_reserve_count);
        newProductReserveText.setVisibility(View.GONE);

        couponPriceLayout = contentView.findViewById(R.id.ll_choose_dialog_coupon_price_hint);
        couponPriceLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCouponHintClick();
            }
        });
        TextView couponPriceArrowText = contentView.findViewById(R.id.tv_choose_dialog_coupon_price_arrow);
        couponPriceArrowText.getPaint().setFakeBoldText(true);
        ArrowView couponPriceArrowImage = contentView.findViewById(R.id.iv_choose_dialog_coupon_price_arrow);
        couponPriceArrowImage.setColor(getContext().getResources().getColor(com.lanmenix.base.R.color.color_000000));
        couponPriceArrowImage.setLineWidth(getContext().getResources().getDimension(com.lanmenix.base.R.dimen.dp_1));

        depositDepositPriceText = contentView.findViewById(R.id.tv_deposit_presale_deposit_price);
        depositDepositPriceText.getPaint().setFakeBoldText(true);

        depositDeductionPriceText = contentView.findViewById(R.id.tv_deposit_presale_deduction_price);

        depositPrePriceText = contentView.findViewById(R.id.tv_deposit_presale_pre_price);
        depositPrePriceText.getPaint().setFakeBoldText(true);

        depositPriceReductionLayout = contentView.findViewById(R.id.ll_deposit_presale_price_reduction);
        depositPriceReductionText = contentView.findViewById(R.id.tv_deposit_presale_price_reduction);

        depositMrpInfoImage = contentView.findViewById(R.id.iv_deposit_presale_mrp_price_info);

        depositBalancePriceText = contentView.findViewById(R.id.tv_deposit_presale_balance_price);
        depositBalancePriceText.getPaint().setFakeBoldText(true);

        chooseHintText = contentView.findViewById(R.id.tv_choose);

        offerForecastText = contentView.findViewById(R.id.tv_offer_forecast);
        offerForecastText.setVisibility(View.GONE);

        storeStockStatusText = contentView.findViewById(R.id.tv_coin_store_stock_status);

        contentScroll = contentView.findViewById(R.id.sl_content);

        buyWayView = contentView.findViewById(R.id.view_buy_way);
        // A buy-way change goes through onBuyWayChanged, which forces buyType 3 and recomputes
        // exchange mode.
        buyWayView.setChangeListener(this::onBuyWayChanged);

        exchangeHowWorkLayout = contentView.findViewById(R.id.ll_exchange_in_how_work);
        exchangeHowWorkText = contentView.findViewById(R.id.tv_exchange_in_how_work);
        exchangeHowWorkLayout.setVisibility(View.GONE);
        // Styled as an underlined link; the row is shown only when updateBuyMode finds the India
        // region in exchange mode, and a tap opens the exchange how-it-works page.
        exchangeHowWorkText.getPaint().setUnderlineText(true);

        exchangeHowWorkText.setOnClickListener(view -> {
            onExchangeHowWorkClick(view);
        });


        colorView = contentView.findViewById(R.id.view_colors);
        colorView.setChangeListener(new ProductChooseColorView.ColorSelectListener() {

            @Override
            public void onColorSelected(int checkPos) {
                // Selecting a color, even the one already checked, opens its pictures; only an
                // actual change goes through onColorChanged.
                showSkuPicture(checkPos);
            }

            @Override
            public void onColorChanged(int oldPos, int checkPos) {
                // Storage goes back to the first entry before anything reads getStoragePos,
                // because the new color's sku list may be shorter and the old index could fall out
                // of range. The listener hears of the switch before the price is recomputed.
                storageView.setCheckPos(0);

                if (listener != null) {
                    listener.onColorSwitched(oldPos, checkPos);
                }
                refreshPriceInfo();
            }

        });

        storageView = contentView.findViewById(R.id.view_storage);
        storageView.setChangeListener(this::onStorageSelected);

        // Each selector below reports through a handler that forwards to the listener; the
        // quantity, discount, accessory and protection handlers also rerun refreshPriceInfo, the
        // combo handler does not, and the gift view only opens a label popup.
        quantityView = contentView.findViewById(R.id.view_quantity);
        quantityView.setOnChangeListener(this::onQuantityChanged);

        giftView = contentView.findViewById(R.id.view_gift);
        giftView.setOnItemLabelListener((view, title, content) -> showLabelPopup(view, title, content));

        discountView = contentView.findViewById(R.id.view_discount);
        discountView.setOnChangeListener(this::onDiscountChanged);

        accessoriesView = contentView.findViewById(R.id.view_accessories);
        accessoriesView.setOnChangeListener(this::onAccessoriesChanged);

        comboView = contentView.findViewById(R.id.view_combo);
        comboView.setOnChangeListener(this::onComboChanged);

        protectionsView = contentView.findViewById(R.id.view_protections);
        protectionsView.setOnChangeListener(this::onProtectionChanged);

        crowFullSupportText = contentView.findViewById(R.id.tv_crow_full_support);
        // Full support and one-unit support are mutually exclusive choices; each handler selects
        // itself, clears the other, and sets the reserve switch and buy button highlight for the
        // current actStatus.
        crowFullSupportText.setOnClickListener(this::onFullSupportClick);

        crowOneSupportText = contentView.findViewById(R.id.tv_crow_one_support);
        crowOneSupportText.setOnClickListener(this::onOneSupportClick);

        crowNumImage = contentView.findViewById(R.id.iv_crow_num);
        crowNumText = contentView.findViewById(R.id.tv_crow_num);

        crowOneSupportScroll = contentView.findViewById(R.id.sv_crow_one_support_explain);
        crowOneSupportScroll.setOnClickListener(this::onExplainClick);

        bottomActivityHintText = contentView.findViewById(R.id.tv_bottom_common_activity);
        bottomActivityHintText.setVisibility(View.GONE);

        buyLayout = contentView.findViewById(R.id.ll_buy);
        cartAddText = contentView.findViewById(R.id.tv_cart_add);
        // The action follows the text of the button returned by resolveBuyButton, not
        // cartAddText's own text. In buyType 2 that is cartAddText; in buyType 4 it is the
        // crowdfunding text; otherwise it is buyText. So with buyType 1 a tap here reads buyText's
        // buy-now label and calls onConfirmAction. A notify label instead prepares an order and
        // calls onAddToCart with an empty product id and the current sku id.
        cartAddText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TextView textView = resolveBuyButton();

                // These are equality checks against the current resources, so editing a label
                // string, or setting a label elsewhere that matches none of them, changes which
                // branch runs; text that matches nothing does nothing.
                if (textView.getText().toString().equals(getContext().getResources().getString(R.string.store_confirm))
                        || textView.getText().toString().equals(getContext().getResources().getString(R.string.store_buy_now))
                        || textView.getText().toString().equals(getContext().getResources().getString(R.string.store_grab_and_buy))) {
                    if (listener != null) {
                        listener.onConfirmAction();
                    }
                } else if (textView.getText().toString().equals(notifyMeText)) {
                    if (listener != null) {
                        listener.onPrepareOrder();
                        SkuEntity skuEntity = spuColorEntities.get(getColorPos()).skus.get(getStoragePos());
                        listener.onAddToCart("", skuEntity.skuId);
                    }
                }
            }
        });

        buyText = contentView.findViewById(R.id.tv_buy);
        // Same text-driven dispatch as cartAddText with the exchange label added. A match calls
        // onBuyClick with the support-page flag false and the current exchange mode; the notify
        // label prepares an order and adds the sku to cart.
        buyText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TextView textView = resolveBuyButton();

                // The exchange label counts as a buy here but not in the cartAddText handler, so a
                // tap on the exchange label only goes through buyText.
                if (textView.getText().toString().equals(getContext().getResources().getString(R.string.store_confirm))
                        || textView.getText().toString().equals(getContext().getResources().getString(R.string.store_buy_now))
                        || textView.getText().toString().equals(getContext().getResources().getString(R.string.store_grab_and_buy))
                        || textView.getText().toString().equals(getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button))) {
                    if (listener != null) {
                        listener.onBuyClick(false, isExchange);
                    }
                } else if (textView.getText().toString().equals(notifyMeText)) {
                    if (listener != null) {
                        listener.onPrepareOrder();
                        SkuEntity skuEntity = spuColorEntities.get(getColorPos()).skus.get(getStoragePos());
                        listener.onAddToCart("", skuEntity.skuId);
                    }
                }
            }
        });

        buyOnlyFrame = contentView.findViewById(R.id.rl_buy_only);
        buyOnlyText = contentView.findViewById(R.id.tv_buy_only);
        // Checks run in order. Disabled labels (insufficient coins, empty stock, level not
        // applicable) return at once. Notify or subscribed labels reserve the sku or add it to
        // cart. The remind labels toggle the reminder. The discontinued label shows a toast. Any
        // other label without ':' is treated as a buy, and a label containing ':' does nothing.
        buyOnlyText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The sku is looked up before the label check, so even a tap on a disabled label
                // needs a bound sku list.
                SkuEntity skuEntity = spuColorEntities.get(getColorPos()).skus.get(getStoragePos());
                String text = buyOnlyText.getText().toString();
                if (text.equals(getContext().getResources().getString(R.string.store_insufficient_coins))
                        || text.equals(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text))
                        || text.equals(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text))) {
                    return;
                }

                // The subscribed label also lands here, so tapping it on a new-product reserve sku
                // calls onReserveClick again instead of being ignored.
                if (text.equals(notifyMeText) || text.equals(getContext().getResources().getString(R.string.store_new_product_subscribed))) {
                    if (listener != null) {
                        //非预约商品卡片点击Notify me按钮时，判断是否为新品预约商品
                        if (skuEntity.isNewProductReserve()) {
                            listener.onReserveClick(skuEntity);
                        } else {
                            listener.onPrepareOrder();
                            listener.onAddToCart("", skuEntity.skuId);
                        }
                    }
                } else if (text.equals(getContext().getResources().getString(R.string.store_coins_remind_me))) {
                    if (listener != null) {
                        listener.onRemindMeToggle(true);
                    }
                } else if (text.equals(getContext().getResources().getString(R.string.store_coins_cancel_remind_me))) {
                    if (listener != null) {
                        listener.onRemindMeToggle(false);
                    }
                } else if (text.equals(getOwnerActivity().getResources().getString(R.string.store_discontinued))) {
                    ToastUtil.show(getOwnerActivity().getResources().getString(R.string.store_discontinued_hint));
                } else if (!text.contains(":") && listener != null) {
                    listener.onBuyClick(false, isExchange);
                }
            }
        });

        buyCrowdfundingFrame = contentView.findViewById(R.id.fl_buy_crowdfunding);
        // The frame, not the inner text, takes the crowdfunding buy tap; the inner layout and text
        // only carry the selected highlight.
        buyCrowdfundingFrame.setOnClickListener(this::onCrowdfundingBuyClick);
        buyCrowdfundingLayout = contentView.findViewById(R.id.ll_buy_crowdfunding);
        buyCrowdfundingText = contentView.findViewById(R.id.tv_buy_crowdfunding);
        crowPushSwitchLayout = contentView.findViewById(R.id.ll_crow_push_switch);
        crowPushSwitchImage = contentView.findViewById(R.id.iv_crow_push_switch);
        // Only the switch image takes taps; the hint text beside it is label only.
        crowPushSwitchImage.setOnClickListener(this::onPushSwitchClick);
        crowPushSwitchHintText = contentView.findViewById(R.id.tv_crow_push_switch_hint);

        subsidyRatioText = contentView.findViewById(R.id.tv_subsidy_ratio);
        subsidyReskinLayout = contentView.findViewById(R.id.cl_subsidy_reskin);
        // The whole subsidy row is tappable and forwards to onSubsidyClick when a listener is set.
        subsidyReskinLayout.setOnClickListener(this::onSubsidyClick);
        return contentView;
    }

    /**
     * 获取当前展示的buy button
     */
    private TextView resolveBuyButton() {
        // Maps buyType to the button whose label drives the click handlers: 2 gives cartAddText, 4
        // gives buyCrowdfundingText, and 1, 3 or any other value, including the initial 0, give
        // buyText.
        switch (buyType) {
            case 1:
                return buyText;
            case 2:
                return cartAddText;
            case 3:
                return buyText;
            case 4:
                return buyCrowdfundingText;
            default:
                return buyText;
        }
    }

    /**
     * 购买数量修改的回调
     *
     * @param count 修改后的数量
     */
    private void onQuantityChanged(int count) {
        // The listener hears the new count even when no sku is bound; the hint and the price
        // change only after both list checks pass. The hint uses getQuantity, which reads the
        // selector, not the count argument.
        if (listener != null) {
            listener.onQuantityChanged(count);
        }
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        if (spuColorEntity.skus == null || spuColorEntity.skus.size() == 0) {
            return;
        }

        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());

        String text = String.format(getContext().getResources().getString(R.string.store_choose_choose_sku_hint),
                spuColorEntity.getColorName(), skuEntity.spec, getQuantity());
        chooseHintText.setText(text);

        refreshPriceInfo();
    }

    /**
     * 赠品切换的回调
     */
    private void onDiscountChanged() {
        // Gift package changes reach the listener first and then feed the discount and saving
        // counts in refreshPriceInfo.
        if (listener != null) {
            listener.onDiscountChanged();
        }
        refreshPriceInfo();
    }

    /**
     * 改变选中的配件
     */
    private void onAccessoriesChanged() {
        if (listener != null) {
            listener.onAccessoriesChanged();
        }

        refreshPriceInfo();
    }

    /**
     * 改变组合任务
     */
    private void onComboChanged(List<SkuComboEntity> combo, int checkPos) {
        // Unlike the other selector handlers this one does not recompute the price; the combo
        // choice goes only to the listener.
        if (listener != null) {
            listener.onComboChanged(combo, checkPos);
        }
    }

    /**
     * 静默险选中的回调
     */
    private void onProtectionChanged() {
        if (listener != null) {
            listener.onProtectionChanged();
        }

        refreshPriceInfo();
    }

    /**
     * 点击全额支持
     */
    private void onFullSupportClick(View v) {
        // Returns early when already selected, so calling performClick on a full-support option
        // that is already selected leaves the switch and button states as they were.
        if (crowFullSupportText.isSelected()) {
            return;
        }
        crowFullSupportText.setSelected(true);
        crowOneSupportText.setSelected(false);

        crowOneSupportScroll.setVisibility(View.GONE);

        // In full-support mode the reserve switch shows only while actStatus is 0, and the buy
        // button is highlighted only when actStatus is 1 and the sku can be bought.
        crowPushSwitchLayout.setVisibility(crowdfundingEntity.actStatus == 0 ? View.VISIBLE : View.GONE);

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());
        buyCrowdfundingLayout.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
        buyCrowdfundingText.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
    }

    /**
     * 点击一元支持
     */
    private void onOneSupportClick(View v) {
        if (crowOneSupportText.isSelected()) {
            return;
        }

        crowFullSupportText.setSelected(false);
        crowOneSupportText.setSelected(true);

        crowOneSupportScroll.setVisibility(View.VISIBLE);

        // One-unit support keeps the switch for actStatus 0 and 1 and shows the explanation
        // scroll. The buy highlight below depends only on actStatus being 1, without checking
        // isCanBuy.
        crowPushSwitchLayout.setVisibility(crowdfundingEntity.actStatus == 0 || crowdfundingEntity.actStatus == 1 ? View.VISIBLE : View.GONE);

        //点击buy now按钮的状态值联动
        buyCrowdfundingLayout.setSelected(crowdfundingEntity.actStatus == 1);
        buyCrowdfundingText.setSelected(crowdfundingEntity.actStatus == 1);

    }

    /**
     * 中间的说明点击事件
     */
    private void onExplainClick(View v) {
    }

    /**
     * buy now按钮点击事件
     */
    private void onCrowdfundingBuyClick(View v) {
        // Buys only while actStatus is 1, and then only when the sku can be bought or one-unit
        // support is chosen. In one-unit mode the push switch is turned on first, and onBuyClick
        // receives true as its first argument; full support passes false.
        if (crowPushSwitchImage == null) {
            return;
        }

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());
        if (skuEntity == null) {
            return;
        }
        boolean oneSupport = crowOneSupportText.isSelected();
        if (crowdfundingEntity.actStatus == 1 && (skuEntity.isCanBuy() || oneSupport)) {
            if (oneSupport) {
                crowPushSwitchImage.setSelected(true);
            }
            listener.onBuyClick(oneSupport, isExchange);
        }
    }

    /**
     * 取消按钮
     */
    private void onUnreserveConfirm(ConfirmDialog confirmDialog, View v) {
        // Bound to the confirm dialog's left button. It closes the dialog, clears the switch and
        // the reserve flag that matches actStatus (0 or 1), then reports false. For any other
        // actStatus both flags stay as they are, but false is still reported.
        confirmDialog.cancel();
        crowPushSwitchImage.setSelected(false);

        //同时修改entity中的状态值
        if (crowdfundingEntity.actStatus == 0) {
            crowdfundingEntity.isReserveActStart = false;
        } else if (crowdfundingEntity.actStatus == 1) {
            crowdfundingEntity.isReserveActAward = false;
        }

        listener.onCrowdfundingReserveChanged(false);
    }

    /**
     * 确认按钮
     */
    private static void onUnreserveCancel(ConfirmDialog confirmDialog, View v) {
        // The right button only closes the confirm dialog, leaving the switch and the flags
        // unchanged.
        confirmDialog.cancel();
    }

    /**
     * 预约开关点击事件
     */
    private void onPushSwitchClick(View v) {
        if (listener == null) {
            return;
        }

        // A selected switch asks for confirmation before turning off. An unselected one turns on
        // at once, sets isReserveActStart when actStatus is 0 or isReserveActAward when it is 1,
        // and reports true.
        if (crowPushSwitchImage.isSelected()) {
            //点击高亮情况下，需要二次弹框确认
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            // The close string is passed before the remind-me string, and the left click listener
            // is the one that performs the unreserve.
            confirmDialog.setContent(getContext().getResources().getString(R.string.store_crow_unreserve_push_hint), getContext().getResources().getString(R.string.store_close), getContext().getResources().getString(R.string.store_remind_me));
            confirmDialog.setLeftClickListener(v1 -> onUnreserveConfirm(confirmDialog, v1));
            confirmDialog.setRightClickListener(v2 -> onUnreserveCancel(confirmDialog, v2));
            confirmDialog.show();
        } else {
            crowPushSwitchImage.setSelected(true);
            //同时修改entity中的状态值
            if (crowdfundingEntity.actStatus == 0) {
                crowdfundingEntity.isReserveActStart = true;
            } else if (crowdfundingEntity.actStatus == 1) {
                crowdfundingEntity.isReserveActAward = true;
            }

            listener.onCrowdfundingReserveChanged(true);
        }
    }

    private void onSubsidyClick(View v) {
        if (listener == null) {
            return;
        }

        listener.onSubsidyClick();
    }

    /**
     * 改变购买方式
     */
    private void onBuyWayChanged(Integer buyWay) {
        // The field keeps the old value until updateBuyMode compares it with the new one.
        boolean exchange = buyWay == 1;

        // The listener is told through onStorageChanged, using the unchanged storage position.
        // updateBuyMode then switches to buyType 3 with the new exchange flag; buyWay 1 means
        // exchange and any other value means a normal purchase.
        if (listener != null) {
            listener.onStorageChanged(storageView.getCheckPos());
        }
        updateBuyMode(3, exchange);

        refreshPriceInfo();

    }

    /**
     * 点击了如何Exchange
     */
    private void onExchangeHowWorkClick(View view) {
        H5Activity.start(getOwnerActivity(), UrlConfig.getInstance().getExchangeHowWorkUrl());
    }

    /**
     * 选择的版本信息改变
     */
    private void onStorageSelected(int checkPos) {
        // Forwards the new storage index and recomputes the total; the price header and button
        // labels are not rebuilt here.
        if (listener != null) {
            listener.onStorageChanged(checkPos);
        }

        refreshPriceInfo();
    }

    /**
     * Uses the deposit block's MRP icon as the anchor, where the header's own icon handler uses
     * mrpInfoImage.
     */
    private void onDepositMrpInfoClick(View v) {
        if (listener != null) {
            listener.onMrpInfoClick(depositMrpInfoImage);
        }
    }

    /**
     * Scrolls so the view's y offset sits at the top, with a negative offset clamped to 0. getY
     * includes translation, so a translated view scrolls by where it is drawn.
     */
    private void scrollToSection(View view) {
        int top = (int) view.getY();
        if (top < 0) {
            top = 0;
        }
        contentScroll.scrollTo(0, top);
    }

    /**
     * Rebuilds the total from the selector views' current state and pushes it to the listener. It
     * returns quietly when nothing is bound or the checked color has no skus.
     */
    private void refreshPriceInfo() {
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        if (spuColorEntity.skus == null || spuColorEntity.skus.size() == 0) {
            return;
        }

        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());
        // Unit price choice: an active limit offer (actStatus 1) comes first; a deposit presale
        // charges only depositAmount; otherwise price is used, and the full-presale branch keeps
        // price too. Example: price 999, an active offer at 899 and quantity 2 give mainPrice
        // 1798.
        float skuPrice = skuEntity.price;
        if (skuEntity.actLimitOfferConfig != null && skuEntity.actLimitOfferConfig.actStatus == 1) {
            skuPrice = skuEntity.actLimitOfferConfig.actPrice;
        } else if (skuEntity.isDepositPresale()) {
            skuPrice = skuEntity.depositPresaleSkuConfig.depositAmount;
        } else if (skuEntity.isFullPresale) {
            skuPrice = skuEntity.price;
        }
        int quantity = getQuantity();
        float mainPrice = PriceCalculator.multiply(skuPrice, quantity);

        float totalAccessoriesPrice = 0;
        // Accessory prices are summed from each checked item's realPrice; with none checked the
        // sum stays 0.
        List<DetailsOrderPostSkuEntity> checkedAccessories = getCheckedAccessories();
        if (checkedAccessories != null && checkedAccessories.size() > 0) {
            for (DetailsOrderPostSkuEntity skuEntityAccessories : checkedAccessories) {
                totalAccessoriesPrice = PriceCalculator.add(totalAccessoriesPrice, skuEntityAccessories.realPrice);
            }
        }

        float[] discountCheckInfo = getDiscountCheckInfo();
        // Built in the same layout as discountCheckInfo: index 0 is a count, index 1 a price that
        // goes into the total, index 2 a saving. Protections add to the count and the total but
        // never to the saving.
        float[] protectionCheckInfo = {protectionsView.getCheck().size(), protectionsView.getCheckPrice(), 0};

        // Example: two checked gifts and one protection give giftsCount 3, which the bottom hint
        // prints as the integer 3 together with discountCount as the saving.
        float giftsCount = discountCheckInfo[0] + protectionCheckInfo[0];
        float discountCount = PriceCalculator.add(discountCheckInfo[2], protectionCheckInfo[2]);
        // PriceCalculator.calculateTotal combines the main price, the accessory sum, and the gift
        // and protection prices into one total.
        float totalSkuPrice = PriceCalculator.calculateTotal(mainPrice, totalAccessoriesPrice,
                discountCheckInfo[1], protectionCheckInfo[1]);

        if (balanceCheck != null) {
            // Plain float subtraction: a total of 1500 with depositExpandAmount 200 becomes 1300
            // before formatting.
            totalSkuPrice = totalSkuPrice - balanceCheck.depositExpandAmount;
        }
        SpannableString skuPriceSpan = PriceFormatter.formatTotalPrice(getOwnerActivity(), totalSkuPrice, 12);

        // The red span runs from character 4 when RegionHelper reports China, and from 7
        // otherwise, to the end, so the characters before that offset keep their own color.
        skuPriceSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_fe122f)), RegionHelper.get().isChina() ? 4 : 7, skuPriceSpan.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // With no balance check, the bottom hint shows the first of these that applies: deposit
        // presale end time, full presale end time, coupon text, gift and protection savings. It
        // hides when none applies and giftsCount is 0.
        if (balanceCheck == null) {
            if (skuEntity.isShowDepositPresaleHintTime()) {
                bottomActivityHintText.setVisibility(View.VISIBLE);
                String showBottomText = String.format(getContext().getResources().getString(R.string.store_presale_notice_hint), PriceFormatter.formatPresaleTime(skuEntity.preSaleHintConfig.preSaleHintEndTime));
                bottomActivityHintText.setText(showBottomText);
            } else if (skuEntity.isShowFullPresaleHintTime()) {
                bottomActivityHintText.setVisibility(View.VISIBLE);
                String showBottomText = String.format(getContext().getResources().getString(R.string.store_presale_notice_hint), PriceFormatter.formatPresaleTime(skuEntity.fullBookHintConfig.preSaleHintEndTime));
                bottomActivityHintText.setText(showBottomText);
            } else if (skuEntity.isShowCouponPriceView(purchaseType, realmeCode)) {
                bottomActivityHintText.setVisibility(View.VISIBLE);

                String saveHint = getContext().getResources().getString(R.string.store_coupon_price_apply_format);
                bottomActivityHintText.setText(saveHint);
            } else {
                if (giftsCount == 0) {
                    bottomActivityHintText.setVisibility(View.GONE);
                } else {
                    bottomActivityHintText.setVisibility(View.VISIBLE);

                    String saveHint = String.format(getContext().getResources().getString(R.string.store_product_discount_choice_hint),
                            (int) giftsCount, CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(discountCount));

                    bottomActivityHintText.setText(saveHint);
                }
            }
            if (listener != null) {
                listener.onPriceUpdated(skuPriceSpan, discountCheckInfo, protectionCheckInfo);
            }
        } else {
            // In the balance branch a zero depositAmount hides the hint; otherwise the variant
            // with savings is used only when depositDiscountAmount is non-zero.
            if (balanceCheck.depositAmount == 0) {
                bottomActivityHintText.setVisibility(View.GONE);
            } else {
                bottomActivityHintText.setVisibility(View.VISIBLE);
                String showBottomText;
                if (balanceCheck.depositDiscountAmount == 0) {
                    showBottomText = String.format(getContext().getResources().getString(R.string.store_prebook_paid_hint), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(balanceCheck.depositAmount));
                } else {
                    showBottomText = String.format(getContext().getResources().getString(R.string.store_prebook_paid_save_hint), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(balanceCheck.depositAmount),
                            CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(balanceCheck.depositDiscountAmount));
                }
                bottomActivityHintText.setText(showBottomText);

            }
            if (listener != null) {
                listener.onDepositPriceUpdated(skuPriceSpan, balanceCheck);
            }

        }
    }

    /**
     * Binds the first color and its first storage option; a null or empty list is ignored.
     */
    public void bindEntities(List<SpuColorEntity> spuColorEntities, String realmeCode, String blindNo,
                             BalanceCheckEntity balanceCheck, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }
        bindSkuData(spuColorEntities, 0, 0, realmeCode, blindNo, balanceCheck, crowdfundingEntity);
    }

    /**
     * Full rebind at the given positions. It stores the codes and balance check, rebuilds every
     * price block, selector and label, then refreshes buttons through updateBuyMode and the total
     * through refreshPriceInfo. colorPos and storagePos are not range-checked, so they must be
     * valid for the list.
     */
    public void bindSkuData(List<SpuColorEntity> spuColorEntities, int colorPos, int storagePos,
                            String realmeCode, String blindNo, BalanceCheckEntity balanceCheck, ProductDetailCrowdfundingEntity crowdfundingEntity) {
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }
        // The caller's list is copied into the dialog's own list, so later changes to the caller's
        // list don't shift indices; the entities themselves are shared. crowdfundingEntity is
        // stored before the sku checks, so it changes even when the method returns early.
        this.spuColorEntities.clear();
        this.spuColorEntities.addAll(spuColorEntities);
        this.crowdfundingEntity = crowdfundingEntity;
        List<SpuColorEntity> colorEntityList = this.spuColorEntities;
        if (colorEntityList == null || colorEntityList.size() == 0) {
            return;
        }

        SpuColorEntity colorEntity = colorEntityList.get(colorPos);

        if (colorEntity.skus == null || colorEntity.skus.size() == 0) {
            return;
        }
        SkuEntity skuEntity = colorEntity.skus.get(storagePos);

        this.realmeCode = realmeCode;
        this.blindNo = blindNo;
        this.balanceCheck = balanceCheck;
        // Chosen before any label is written, because every unbuyable label below, and the click
        // handlers' comparisons, use this value.
        notifyMeText = getContext().getResources().getString(skuEntity.isNewProductReserve() ? R.string.store_new_product_notify_me : R.string.store_notify_me);

        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, this.realmeCode);

        List<CycleEntity> cycleEntities = skuEntity.getWindowPhoto();
        if (cycleEntities != null && cycleEntities.size() > 0) {
            // Only the first window photo becomes the cover; with no photos the earlier image
            // stays in place.
            ImageLoader.getInstance().load(getOwnerActivity(), cycleEntities.get(0).getImage(), coverImage);
        }

        skuPriceText.setVisibility(View.VISIBLE);
        skuPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.getPrice(purchaseType))));

        // Coupon and limit-offer skus get the smaller price text size; later branches may override
        // the size or text.
        skuPriceText.setTextSize(showCouponPriceView || skuEntity.isLimitOffer() ? ColorUtils.smallPriceTextSize : ColorUtils.priceTextSize);

        // A value of 0 or less hides the struck-through original price.
        if (skuEntity.getOriginPrice(purchaseType, this.realmeCode, true) > 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(String.format(getContext().getResources().getString(R.string.store_sku_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.getOriginPrice(purchaseType, this.realmeCode, true))));
        } else {
            originalPriceText.setVisibility(View.GONE);
        }

        // This reads originalPriceText's visibility set just above, so it must stay after the
        // original-price block; deposit presale skus show their reduction in the deposit block
        // instead.
        if (skuEntity.hasPriceReduction() && !skuEntity.isDepositPresale() && originalPriceText.getVisibility() != View.GONE) {
            priceReductionLayout.setVisibility(View.VISIBLE);
            priceReductionText.setText(skuEntity.getPriceReductionSpan());
        } else {
            priceReductionLayout.setVisibility(View.GONE);
        }

        // The MRP icon is hidden when there is no positive MRP, the price text is gone, either
        // code is set, the sku is a deposit presale, or purchaseType is 11.
        if (skuEntity.mrpPrice <= 0 || skuPriceText.getVisibility() == View.GONE || !TextUtils.isEmpty(this.realmeCode) || !TextUtils.isEmpty(this.blindNo) || skuEntity.isDepositPresale() || purchaseType == 11) {
            mrpInfoImage.setVisibility(View.GONE);
        } else {
            mrpInfoImage.setVisibility(View.VISIBLE);
        }
        // 优惠券提示信息
        couponPriceLayout.setVisibility(showCouponPriceView ? View.VISIBLE : View.GONE);

        // A deposit presale replaces the regular price block with deposit, worth, presale price,
        // reduction, MRP and balance lines; for every other sku all of those lines are hidden.
        if (skuEntity.isDepositPresale()) {
            skuPriceText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            priceReductionLayout.setVisibility(View.GONE);
            depositDepositPriceText.setVisibility(View.VISIBLE);
            String depositPriceText = String.format(getContext().getResources().getString(R.string.store_sku_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.depositPresaleSkuConfig.depositAmount));
            String text = String.format(getContext().getResources().getString(R.string.store_deposit_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.depositPresaleSkuConfig.depositAmount));
            // The size span shrinks only the embedded price inside the longer deposit sentence, so
            // the formatted price must appear verbatim in that sentence for indexOf to find it.
            int index = text.indexOf(depositPriceText);
            SpannableString textSpan = new SpannableString(text);
            TextSizeSpan sizeSpan = new TextSizeSpan(ResourceUtils.toPixel(ColorUtils.smallPriceTextSize));
            textSpan.setSpan(sizeSpan, index, index + depositPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            depositDepositPriceText.setText(textSpan);
            // Exact float comparison: the worth line is hidden only when depositAmount and
            // depositWorthAmount are equal, so 100 and 100 hide it while 100 against 120 shows it.
            depositDeductionPriceText.setVisibility(skuEntity.depositPresaleSkuConfig.depositAmount == skuEntity.depositPresaleSkuConfig.depositWorthAmount ? View.GONE : View.VISIBLE);

            depositDeductionPriceText.setText(String.format(getContext().getResources().getString(R.string.store_worth_brackets_format),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.depositPresaleSkuConfig.depositWorthAmount)));

            depositPrePriceText.setVisibility(View.VISIBLE);
            depositPrePriceText.setText(String.format(getContext().getResources().getString(R.string.store_pre_order_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.depositPresaleSkuConfig.presalePrice)));

            if (skuEntity.hasPriceReduction()) {
                depositPriceReductionLayout.setVisibility(View.VISIBLE);
                depositPriceReductionText.setText(skuEntity.getPriceReductionSpan());
            } else {
                depositPriceReductionLayout.setVisibility(View.GONE);
            }

            depositMrpInfoImage.setVisibility(skuEntity.mrpPrice > 0 ? View.VISIBLE : View.GONE);
            // Attached on each deposit bind; the deposit icon is passed to the listener as the
            // anchor.
            depositMrpInfoImage.setOnClickListener(v -> {
                onDepositMrpInfoClick(v);
            });
            depositBalancePriceText.setVisibility(View.VISIBLE);
            depositBalancePriceText.setText(String.format(getContext().getResources().getString(R.string.store_pre_order_balance_payment),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.depositPresaleSkuConfig.balanceAmount)));
        } else {
            depositDepositPriceText.setVisibility(View.GONE);
            depositDeductionPriceText.setVisibility(View.GONE);
            depositPrePriceText.setVisibility(View.GONE);
            depositPriceReductionLayout.setVisibility(View.GONE);
            depositMrpInfoImage.setVisibility(View.GONE);
            depositBalancePriceText.setVisibility(View.GONE);
        }

        String text = String.format(getContext().getResources().getString(R.string.store_choose_choose_sku_hint),
                colorEntity.getColorName(), skuEntity.spec, getQuantity());
        chooseHintText.setText(text);

        SkuLimitOfferEntity limitOfferEntity = skuEntity.actLimitOfferConfig;
        if (limitOfferEntity == null) {
            offerForecastText.setVisibility(View.GONE);
        } else {
            // The forecast shows while actStatus is 0 and server time is at or after noticeTime
            // but before startTime. With noticeTime 100 and startTime 200 it shows at 150 and not
            // at 200. The formatted price is found in the hint and made bold.
            if (limitOfferEntity.actStatus == 0 && limitOfferEntity.noticeTime <= ServerTimeManager.getInstance().getServerTime()
                    && skuEntity.actLimitOfferConfig.startTime > ServerTimeManager.getInstance().getServerTime()) {
                offerForecastText.setVisibility(View.VISIBLE);
                String priceStr = String.format(getContext().getResources().getString(R.string.store_sku_price),
                        CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.actLimitOfferConfig.actPrice));
                String forecastHint = String.format(getContext().getResources().getString(R.string.store_offer_forecast_hint),
                        skuEntity.actLimitOfferConfig.getOfferStartTime(), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.actLimitOfferConfig.actPrice));
                int priceIndex = forecastHint.indexOf(priceStr);
                SpannableString forecastHintSpan = new SpannableString(forecastHint);
                StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                forecastHintSpan.setSpan(styleSpan, priceIndex, priceIndex + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                offerForecastText.setText(forecastHintSpan);
            } else if (skuEntity.actLimitOfferConfig.actStatus == 1 && !skuEntity.actLimitOfferConfig.isHideCountdown) {
                offerForecastText.setVisibility(View.VISIBLE);
                offerForecastText.setText(String.format(getContext().getResources().getString(R.string.store_offer_date_end_hint),
                        skuEntity.actLimitOfferConfig.getOfferEndTime()));
            } else {
                offerForecastText.setVisibility(View.GONE);
            }
        }

        // On purchaseType 11 with a coin config, the main price text is overwritten with
        // redeemPoints, without a currency symbol, and the second line shows activityPrice with
        // one.
        if (purchaseType == 11 && skuEntity.integralConfigItemConfig != null) {
            //积分商城才显示coin图标
            coinsExchangeImage.setVisibility(View.VISIBLE);
            coinsExchangePriceText.setVisibility(View.VISIBLE);
            skuPriceText.setText(PriceFormatter.formatPrice(skuEntity.integralConfigItemConfig.redeemPoints));
            coinsExchangePriceText.setText(String.format(getContext().getResources().getString(R.string.store_shipping_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.integralConfigItemConfig.activityPrice)));
        } else {
            coinsExchangeImage.setVisibility(View.GONE);
            coinsExchangePriceText.setVisibility(View.GONE);
        }

        // Runs after the other price settings, so a new-product reserve with a pending price shows
        // newBookingShowContent in place of the price and hides the coupon, coin, original-price
        // and MRP extras; the deposit lines are left alone.
        if(skuEntity.isNewProductReserve() && skuEntity.isPricePendingDisplay) {
            skuPriceText.setTextSize(ColorUtils.contentTextSize);
            skuPriceText.setText(skuEntity.newBookingShowContent);
            couponPriceLayout.setVisibility(View.GONE);
            coinsExchangeImage.setVisibility(View.GONE);
            coinsExchangePriceText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            mrpInfoImage.setVisibility(View.GONE);
        }

        // Shown only for non-deposit new-product reserves with isShowReserve set and a positive
        // count. The plural format is used for counts above 1, so 1 reads singular and 2 plural,
        // and the count goes in as a String.
        newProductReserveText.setVisibility(!skuEntity.isDepositPresale() && skuEntity.isNewProductReserve() && skuEntity.isShowReserve && skuEntity.reserveCount > 0 ? View.VISIBLE : View.GONE);
        int reserveCountResId = skuEntity.reserveCount > 1 ? R.string.store_reserve_counts_format : R.string.store_reserve_count_format;
        newProductReserveText.setText(String.format(getOwnerActivity().getResources().getString(reserveCountResId), String.valueOf(skuEntity.reserveCount)));

        // 选择颜色
        colorView.setData(this.spuColorEntities);
        // The selectors are filled before updateBuyMode and refreshPriceInfo run, because both
        // read the checked color and storage back from these views.
        colorView.setCheckPos(colorPos);

        // 选择容量
        storageView.setData(colorEntity.skus, !TextUtils.isEmpty(realmeCode) || !TextUtils.isEmpty(blindNo));
        // The storage selector gets true when either code is set, the same flag the countdown and
        // update paths pass.
        storageView.setCheckPos(storagePos);

        // In India, exchange mode caps the range at 1; elsewhere the sku's maxQuantity applies.
        // This reads isExchange as the last updateBuyMode left it.
        int maxQuantity = RegionHelper.get().isIndia() && isExchange ? 1 : skuEntity.maxQuantity;
        quantityView.setRange(1, maxQuantity, true);

        // 赠品信息
        giftView.setData(skuEntity.gifts);

        // 活动信息
        discountView.setData(skuEntity.productPackages);
        // 配件信息
        accessoriesView.setVisibility(isExchange && skuEntity.isSupportExchange() ? View.GONE : View.VISIBLE);
        // Accessories are hidden for exchange-capable skus in exchange mode, but setData still
        // runs so the view holds this sku's fittings for when the mode changes.
        accessoriesView.setData(skuEntity.fittingDetail);

        // 组合任务
        comboView.setData(skuEntity.productComboConfigList);

        // 静默保险
        protectionsView.bindProtections(skuEntity.protectionGroups);

        // Every crowdfunding view starts hidden, and only the purchaseType 12 branch below reveals
        // them, so a rebind for another sku or mode clears them.
        crowFullSupportText.setVisibility(View.GONE);
        crowOneSupportText.setVisibility(View.GONE);
        crowNumImage.setVisibility(View.GONE);
        crowNumText.setVisibility(View.GONE);
        crowOneSupportScroll.setVisibility(View.GONE);

        if (skuEntity.isHideSubsidyReskinView()) {
            subsidyReskinLayout.setVisibility(View.GONE);
        } else {
            subsidyReskinLayout.setVisibility(View.VISIBLE);

            // Shows the subsidy as a percentage of the price. Example: discountRate 0.85 gives
            // 15.000000000000002; setScale(2) makes 15.00 and stripTrailingZeros gives 15.
            // toPlainString is needed because stripping 20.00 leaves 2E+1, which prints as 20 only
            // in plain form.
            double d = (1 - skuEntity.subsidyDetailDto.discountRate) * 100;
            BigDecimal bd = new BigDecimal(d);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            subsidyRatioText.setText(String.format(getOwnerActivity().getResources().getString(R.string.store_subsidy_reskin_ratio), bd.stripTrailingZeros().toPlainString()));
        }
        //刷新购买方式的显示状态
        updateBuyMode(buyType, isExchange);

        // Runs after updateBuyMode, which may hide accessories and reset the quantity range, both
        // of which feed the total. That updateBuyMode call passes the current fields, so it sees
        // no exchange change and skips the China relabel.
        refreshPriceInfo();


        // Same predicate as in updateBuyButtons, updateCountdown and onSkuUpdated: no codes, no
        // presale of either kind, purchaseType not 11 or 18, and no reserve or notify state lead
        // to the two-button or crowdfunding layout; anything else uses the single buyOnly button.
        // Keep the copies matched, since updateBuyButtons uses its copy to decide which layout is
        // visible.
        if (TextUtils.isEmpty(this.realmeCode) && TextUtils.isEmpty(this.blindNo) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale
                && purchaseType != 11 && purchaseType != 18 && !skuEntity.isNewProductReserve() && !skuEntity.isShowNotifyMe()) {
            if (purchaseType == 12) { // 众筹
                crowFullSupportText.setVisibility(View.VISIBLE);

                // performClick runs onFullSupportClick, which reads crowdfundingEntity and the
                // bound sku; it changes nothing when full support was already selected from an
                // earlier bind.
                crowOneSupportText.setVisibility(crowdfundingEntity.smallAmountSupport ? View.VISIBLE : View.GONE);
                crowFullSupportText.performClick();
                crowNumImage.setVisibility(View.VISIBLE);
                crowNumText.setVisibility(View.VISIBLE);

                // Before the campaign starts (actStatus 0), the count shows subscribers, the
                // button shows the start time and the switch is visible. In any other state it
                // shows participants and the support label, and the switch is hidden. Counts of 0
                // or 1 use the singular format.
                if (crowdfundingEntity.actStatus == 0) {
                    int subscriberTextResId = crowdfundingEntity.reserveUserCount <= 1 ? R.string.store_subscriber_format : R.string.store_subscribers_format;
                    crowNumText.setText(String.format(getContext().getResources().getString(subscriberTextResId), crowdfundingEntity.reserveUserCount));

                    buyCrowdfundingText.setText(String.format(getContext().getResources().getString(R.string.store_time_starts_on_format),
                            PriceFormatter.formatStartTime(crowdfundingEntity.startTime)));

                    crowPushSwitchLayout.setVisibility(View.VISIBLE);
                    crowPushSwitchImage.setSelected(crowdfundingEntity.isReserveActStart);
                } else {
                    int participantTextResId = crowdfundingEntity.supportUserCount <= 1 ? R.string.store_participant_format : R.string.store_participants_format;
                    crowNumText.setText(String.format(getContext().getResources().getString(participantTextResId), crowdfundingEntity.supportUserCount));

                    buyCrowdfundingText.setText(getContext().getResources().getString(R.string.store_support_now));

                    crowPushSwitchLayout.setVisibility(View.GONE);
                    crowPushSwitchImage.setSelected(crowdfundingEntity.isReserveActAward);
                }

                buyCrowdfundingLayout.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
                buyCrowdfundingText.setSelected(crowdfundingEntity.actStatus == 1 && skuEntity.isCanBuy());
            } else {
                // When a countdown is due, only onCountdownStart is raised and the labels are left
                // for updateCountdown to write.
                if (skuEntity.isShowCountDownTime()) {//倒计时
                    if (listener != null) {
                        listener.onCountdownStart(skuEntity.saleStartTime);
                    }
                } else {
                    if (listener != null) {
                        listener.onSkuBound();
                    }

                    // The labels match updateBuyButtons. buyType 1 gets buy-now, or grab-and-buy
                    // with a coupon. buyType 3 in exchange mode gets the exchange label. Other
                    // types get confirm, or grab-and-buy for buyType 3 with a coupon. An unbuyable
                    // sku gets the notify label instead.
                    if (buyType == 1) {
                        cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                        TextView textView = resolveBuyButton();
                        textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(showCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) : notifyMeText);
                    } else if (buyType == 3 && isExchange && skuEntity.isSupportExchange()) {
                        TextView textView = resolveBuyButton();
                        textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                    } else {
                        TextView textView = resolveBuyButton();
                        textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(showCouponPriceView && buyType == 3 ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onSkuBound();
            }
            // Coin checks run top to bottom: a negative balance or no config, an exchange time
            // still ahead, empty stock, a level that doesn't apply, then too few coins. Only a sku
            // passing all of them gets the redeem label. Example: balance 500 against redeemPoints
            // 800 shows insufficient coins, and balance 800 shows redeem.
            if (purchaseType == 11) {
                SkuCoinsExchangeEntity exchangeEntity = skuEntity.integralConfigItemConfig;
                // The active style is set first, and each disabled branch below overrides it with
                // the unclickable style.
                buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
                buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.color_ffffff));
                if (AppContext.getInstance().getCoinBalance() < 0 || exchangeEntity == null) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                } else if (exchangeEntity.exchangeTime > ServerTimeManager.getInstance().getServerTime()) { // 积分商品预约中
                    if (exchangeEntity.hadReserve()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
                        buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
                    }

                } else if (exchangeEntity.isEmptyStock()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                } else if (!exchangeEntity.isApplyLevel()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                } else if (AppContext.getInstance().getCoinBalance() >= 0 && exchangeEntity.redeemPoints > AppContext.getInstance().getCoinBalance()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.white));
                } else {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                }

                // stockStatus 0, 1 and 2 each map to their own string and any other value to an
                // empty one. The line is hidden for empty stock and left untouched when there is
                // no exchange config.
                if (exchangeEntity != null) {
                    storeStockStatusText.setVisibility(exchangeEntity.isEmptyStock() ? View.GONE : View.VISIBLE);
                    String storeStoreStatusString;
                    switch (exchangeEntity.stockStatus) {
                        case 0:
                            storeStoreStatusString = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_0);
                            break;
                        case 1:
                            storeStoreStatusString = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_1);
                            break;
                        case 2:
                            storeStoreStatusString = getContext().getResources().getString(R.string.store_coins_store_stock_status_text_2);
                            break;
                        default:
                            storeStoreStatusString = "";
                    }
                    storeStockStatusText.setText(storeStoreStatusString);
                }
            } else {
                if (TextUtils.isEmpty(this.realmeCode) && TextUtils.isEmpty(this.blindNo)) {
                    if (skuEntity.isNewProductReserve() || skuEntity.isShowNotifyMe()) {
                        // noStockDisplayType 1 on a notify-me sku turns the label into the
                        // discontinued text, which the click handler answers with a toast.
                        boolean showNotifyMeDiscontinued = skuEntity.isShowNotifyMe() && skuEntity.noStockDisplayType == 1;
                        if (skuEntity.isNewProductReserve() && skuEntity.isReserve) {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                            buyOnlyText.setTextColor(getOwnerActivity().getResources().getColor(R.color.store_color_999999));
                            buyOnlyText.setText(getOwnerActivity().getResources().getString(R.string.store_new_product_subscribed));
                        } else if (showNotifyMeDiscontinued) {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                            buyOnlyText.setTextColor(getOwnerActivity().getResources().getColor(R.color.store_color_999999));
                            buyOnlyText.setText(getOwnerActivity().getResources().getString(R.string.store_discontinued));
                        } else {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
                            buyOnlyText.setTextColor(getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.color_ffffff));
                            buyOnlyText.setText(notifyMeText);
                        }
                    } else {
                        // Presale labels become the exchange label in exchange mode for
                        // exchange-capable skus, and the deposit case also needs the China region.
                        // A non-presale sku outside purchaseType 18 keeps whatever label it had.
                        if (skuEntity.isDepositPresale()) {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                            buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                            if (RegionHelper.get().isChina() && isExchange && skuEntity.isSupportExchange()) {
                                buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                            } else {
                                buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pay_deposit) : notifyMeText);
                            }
                        } else if (skuEntity.isFullPresale) {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                            buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                            if (isExchange && skuEntity.isSupportExchange()) {
                                buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                            } else {
                                buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pre_order) : notifyMeText);
                            }
                        } else if (purchaseType == 18) {
                            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                            buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                            buyOnlyText.setText(getContext().getResources().getString(R.string.store_buy_now));
                        }
                    }
                } else {
                    // With a code or blind number the label is check-with-rPass, the exchange
                    // label in India exchange mode, or pay-the-balance when a balance check
                    // exists. A stockStatus other than 1 overrides all of these with the notify
                    // label.
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                    if (balanceCheck == null) {
                        String buyOnlyTextString = RegionHelper.get().isIndia() && isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_check_with_my_rPass);
                        buyOnlyText.setText(buyOnlyTextString);
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                    }
                    if (skuEntity.stockStatus != 1) {
                        buyOnlyText.setText(notifyMeText);
                    }
                }
            }
        }

    }

    /**
     * Clearing the choices and recomputing also refreshes the bottom hint and sends the new total
     * through onPriceUpdated or onDepositPriceUpdated.
     */
    public void resetDiscount() {
        // 取消选中赠品
        discountView.clearCheck();
        // 更新价格信息
        refreshPriceInfo();
    }

    /**
     * Sets the label that the buyOnly click handler maps to the opposite toggle. After adding, the
     * cancel label makes the next tap call onRemindMeToggle(false); after removing, the remind
     * label makes it call onRemindMeToggle(true).
     */
    public void coinRemindMeSuccess(boolean isAdd) {
        if (isAdd) {
            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
            buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
        } else {
            buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
            buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.color_ffffff));
        }
    }

    public void showLoadingView() {
        // The overlay is made visible before its state is set; the success and error variants set
        // the state first and then hide it.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
    }

    public void showSuccessView() {
        loadView.setState(4);
        loadView.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay as showSuccessView does and shows errorMsg in a toast.
     */
    public void showErrorView(String errorMsg) {
        loadView.setState(4);
        loadView.setVisibility(View.GONE);
        ToastUtil.show(errorMsg);
    }

    /**
     * 选中指定的颜色
     */
    public void selectColor(int position) {
        colorView.selectColor(position, true);
    }

    /**
     * 获取选中的配件
     */
    public List<DetailsOrderPostSkuEntity> getCheckedAccessories() {
        // These getters read the selector views directly, so they return the current on-screen
        // choices; refreshPriceInfo and the click handlers depend on that.
        return accessoriesView.getCheck();
    }

    /**
     * 获取颜色索引
     */
    public int getColorPos() {
        return colorView.getCheckPos();
    }

    /**
     * 获取选中的赠品的价格
     */
    public float[] getDiscountCheckInfo() {
        // The array is read by index in refreshPriceInfo: 0 as a count, 1 as a price added to the
        // total, 2 as a saving.
        return discountView.getCheckInfo();
    }

    public Map<String, String> getDiscountSkuMap() {
        return discountView.getCheckSkuMap();
    }

    /**
     * 获取选中的套餐id
     */
    public List<String> getProtectionCheck() {
        return protectionsView.getCheck();
    }

    public float getProtectionPrice() {
        return protectionsView.getCheckPrice();
    }

    public int getQuantity() {
        return quantityView.getNum();
    }

    public int getStoragePos() {
        return storageView.getCheckPos();
    }

    @Override
    public void show() {
        // Runs after super.show so the crowdfunding reserve switch reflects the campaign state at
        // display time. Before the start it follows isReserveActStart and otherwise follows
        // isReserveActAward.
        super.show();
        if (purchaseType == 12) {
            //单独逻辑处理开关状态
            if (crowPushSwitchImage != null && crowdfundingEntity != null) {
                crowPushSwitchImage.setSelected(crowdfundingEntity.actStatus == 0 ? crowdfundingEntity.isReserveActStart : crowdfundingEntity.isReserveActAward);
            }

        }
    }

    /**
     * Events the dialog raises. The price callbacks carry the already formatted total span, and
     * onBuyClick's first argument is true only from the crowdfunding buy button in one-unit
     * support mode.
     */
    public interface ProductChooseListener {

        /**
         * Raised when balanceCheck is null; giftsInfo and protectInfo are the arrays built in
         * refreshPriceInfo.
         */
        void onPriceUpdated(SpannableString priceSpan, float[] giftsInfo, float[] protectInfo);

        /**
         * Raised in place of onPriceUpdated when a balance check is bound.
         */
        void onDepositPriceUpdated(SpannableString priceSpan, BalanceCheckEntity balanceCheck);

        void onColorSwitched(int oldPos, int checkPos);

        /**
         * Also raised by buy-way changes, with the unchanged storage position.
         */
        void onStorageChanged(int pos);

        void onQuantityChanged(int count);

        void onDiscountChanged();

        void onAccessoriesChanged();

        void onComboChanged(List<SkuComboEntity> entities, int checkPos);

        void onProtectionChanged();

        void toLogin();

        /**
         * The notify-label paths call this with an empty productId and the current sku's id.
         */
        void onAddToCart(String productId, String skuId);

        void onPrepareOrder();

        void onConfirmAction();

        void onBuyClick(boolean isGoCrowdfundingSupportPage, boolean isExchange);

        void onCountdownStart(long saleStartTime);

        void onSkuBound();

        void onCouponHintClick();

        void onRemindMeToggle(boolean isAdd);

        void onCrowdfundingReserveChanged(boolean selected);

        void onSubsidyClick();

        void onMrpInfoClick(View view);

        void onReserveClick(SkuEntity skuEntity);
    }

    /**
     * Reuses one popup; while it is showing, further taps are ignored instead of moving it to the
     * new anchor.
     */
    public void showLabelPopup(View view, String title, String content) {
        if (priceInfoPopup == null) {
            priceInfoPopup = new PriceInfoPopup(getContext());
        }

        if (priceInfoPopup.isShowing()) {
            return;
        }
        priceInfoPopup.setContent(title, content);
        priceInfoPopup.show(view, 0, 0);
    }

    public void setListener(ProductChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Applies a changed reserve state to the buyOnly button and the reserve count line with the
     * same count rules as bindSkuData; a null sku is ignored.
     */
    public void updateReserveState(SkuEntity skuEntity) {
        if(skuEntity == null) return;
        if (skuEntity.isNewProductReserve() && skuEntity.isReserve) {
            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
            buyOnlyText.setTextColor(getOwnerActivity().getResources().getColor(R.color.store_color_999999));
            buyOnlyText.setText(getOwnerActivity().getResources().getString(R.string.store_new_product_subscribed));
        } else {
            buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
            buyOnlyText.setTextColor(getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.white));
            buyOnlyText.setText(notifyMeText);
        }
        newProductReserveText.setVisibility(!skuEntity.isDepositPresale() && skuEntity.isNewProductReserve() && skuEntity.isShowReserve && skuEntity.reserveCount > 0 ? View.VISIBLE : View.GONE);
        int reserveCountResId = skuEntity.reserveCount > 1 ? R.string.store_reserve_counts_format : R.string.store_reserve_count_format;
        newProductReserveText.setText(String.format(getOwnerActivity().getResources().getString(reserveCountResId), String.valueOf(skuEntity.reserveCount)));
    }

    /**
     * Clearing the checks and recomputing keeps the total from counting accessories that are no
     * longer chosen.
     */
    public void resetAccessories() {
        accessoriesView.clearCheck();
        refreshPriceInfo();
    }

    /**
     * Stores the exchange flag and refreshes button layouts and labels. It then adapts
     * accessories, the buy-way check, presale labels, the quantity range and the how-it-works link
     * to the mode. It returns before touching anything when no colors are bound.
     */
    public void updateBuyMode(int buyType, boolean isExchange) {
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }
        // Compared before the field is overwritten; only an actual change, and only in the China
        // region, relabels the presale button below.
        boolean isExchangeChanged = this.isExchange != isExchange;

        this.isExchange = isExchange;
        //更新按钮展示样式
        updateBuyButtons(buyType);

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());


        // Entering exchange mode for an exchange-capable sku hides a visible accessories list and
        // clears its choices, which also reruns the price. Leaving it shows the list again only
        // when this sku has fittings.
        boolean isExchangeStorage = this.isExchange && skuEntity.isSupportExchange();
        List<SkuAccessoriesEntity> fittingDetail = skuEntity.fittingDetail;
        // 配件在换新模式下隐藏
        if (isExchangeStorage && accessoriesView.getVisibility() == View.VISIBLE) {
            accessoriesView.setData(fittingDetail);
            accessoriesView.setVisibility(View.GONE);
            resetAccessories();
        } else if (!isExchangeStorage && accessoriesView.getVisibility() == View.GONE) {
            accessoriesView.setVisibility((fittingDetail == null || fittingDetail.size() == 0) ? View.GONE : View.VISIBLE);
        }


        // The buy-way selector is checked as exchange only in China with exchange on; in every
        // other case it is set to 0.
        buyWayView.setCheckWay((!RegionHelper.get().isChina() || !isExchange) ? 0 : 1);

        if (RegionHelper.get().isChina() && isExchangeChanged) {
            String showBuyText = buyOnlyText.getText().toString().trim();
            // Labels containing ':' are skipped, as in the buyOnly click handler, which also
            // treats such labels as inert.
            if (!showBuyText.contains(":")) {
                if (skuEntity.isDepositPresale()) {
                    if (RegionHelper.get().isChina() && this.isExchange && skuEntity.isSupportExchange()) {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                    } else {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pay_deposit) : notifyMeText);
                    }
                } else if (skuEntity.isFullPresale) {
                    if (this.isExchange && skuEntity.isSupportExchange()) {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                    } else {
                        buyOnlyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_pre_order) : notifyMeText);
                    }
                }
            }
        }
        int maxQuantity = RegionHelper.get().isIndia() && isExchange ? 1 : skuEntity.maxQuantity;
        // Passes isExchange as the third argument, while bindSkuData passes true.
        quantityView.setRange(1, maxQuantity, isExchange);

        // The how-it-works link appears only for India in exchange mode.
        exchangeHowWorkLayout.setVisibility(RegionHelper.get().isIndia() && isExchange ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新功能按钮的显示
     */
    private void updateBuyButtons(int buyType) {
        // The method returns without changes, and without storing buyType, when either position is
        // out of range for the bound lists.
        if (getColorPos() >= spuColorEntities.size()) {
            return;
        }

        SpuColorEntity spuColorEntity = spuColorEntities.get(getColorPos());
        //colorEntity可能是按颜色分组的空数据
        if (getStoragePos() >= spuColorEntity.skus.size()) {
            return;
        }

        SkuEntity skuEntity = spuColorEntity.skus.get(getStoragePos());
        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, realmeCode);
        this.buyType = buyType;

        if (TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale && purchaseType != 11 && purchaseType != 18
                && !skuEntity.isNewProductReserve() && !skuEntity.isShowNotifyMe()) {
            // In the purchaseType 12 case only the crowdfunding frame is made visible; buyLayout
            // and buyOnlyFrame keep whatever visibility they had.
            if (purchaseType == 12) { // 众筹
                buyCrowdfundingFrame.setVisibility(View.VISIBLE);
            } else {
                buyLayout.setVisibility(View.VISIBLE);
                buyOnlyFrame.setVisibility(View.GONE);
                buyCrowdfundingFrame.setVisibility(View.GONE);
            }
        } else {
            buyLayout.setVisibility(View.GONE);
            buyOnlyFrame.setVisibility(View.VISIBLE);
            buyCrowdfundingFrame.setVisibility(View.GONE);
        }

        // Case 3 shows buyText alone and leaves its label unchanged while a countdown is pending,
        // so updateCountdown's text stays. Case 2 shows only cartAddText with a confirm label.
        // Case 1 shows both when the cart is allowed. Case 4 only relabels the crowdfunding button
        // from actStatus. Any other value changes no button.
        switch (buyType) {
            case 3:
                // 点击check out 按钮
                cartAddText.setVisibility(View.GONE);
                buyText.setVisibility(View.VISIBLE);
                buyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                buyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                if (isExchange && skuEntity.isSupportExchange()) {
                    buyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                } else {
                    if (!skuEntity.isShowCountDownTime()) {
                        buyText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(showCouponPriceView ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
                    }
                }
                break;
            case 2:
                // 点击add to cart 按钮
                cartAddText.setVisibility(View.VISIBLE);
                cartAddText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
                cartAddText.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_confirm) : notifyMeText);
                buyText.setVisibility(View.GONE);
                break;
            case 1:
                // 点击buy now 按钮
                cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                cartAddText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large_half_l);
                cartAddText.setText(getContext().getResources().getString(R.string.store_add_to_cart));
                buyText.setVisibility(View.VISIBLE);
                // The half-width right background is used only when the cart button is shown
                // beside it with the half-left background.
                buyText.setBackgroundResource(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large_half_r : com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                buyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                buyText.setText(skuEntity.isCanBuy() ?getContext().getResources().getString(showCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) :notifyMeText);
                break;
            case 4:
                // 点击Buy Crowdfunding 按钮
                if (crowdfundingEntity.actStatus == 0) {
                    buyCrowdfundingText.setText(String.format(getContext().getResources().getString(R.string.store_time_starts_on_format),
                            PriceFormatter.formatStartTime(crowdfundingEntity.startTime)));

                } else {
                    buyCrowdfundingText.setText(getContext().getResources().getString(R.string.store_support_now));
                }
                break;
        }
    }

    /**
     * Opens the viewer with the scene and window photos of the sku at the current storage position
     * within the given color; each index is range-checked, and a miss does nothing.
     */
    private void showSkuPicture(int colorIndex) {
        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }

        if (colorIndex < 0 || colorIndex >= spuColorEntities.size()) {
            return;
        }

        SpuColorEntity spuColorEntity = spuColorEntities.get(colorIndex);
        if (spuColorEntity.skus == null || spuColorEntity.skus.size() == 0) {
            return;
        }

        int skuIndex = getStoragePos();
        if (skuIndex < 0 || skuIndex >= spuColorEntity.skus.size()) {
            return;
        }

        SkuEntity skuEntity = spuColorEntity.skus.get(skuIndex);
        PictureViewerActivity.start(getOwnerActivity(), skuEntity.getSceneAndWindowPhoto());
    }

    /**
     * The buy-way selector is shown only in the China region when the caller asks for it, and it
     * gets the exchange info before appearing.
     */
    public void updateDhExchange(boolean isShowDHExchangeView, DHExchangeInfoEntity dhExchangeInfoEntity) {
        if (RegionHelper.get().isChina() && isShowDHExchangeView) {
            buyWayView.setVisibility(View.VISIBLE);
            buyWayView.setExchangeInfo(dhExchangeInfoEntity);
        } else {
            buyWayView.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each countdown tick. While running it writes the countdown string onto the active
     * button. On stop it marks the sku on sale and in stock, restores the usual labels, and
     * reloads the storage selector at the same position.
     */
    public void updateCountdown(String countdown, boolean countdownStop) {

        SkuEntity skuEntity = spuColorEntities.get(getColorPos()).skus.get(getStoragePos());
        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, realmeCode);

        if (countdownStop) {
            // Changes the shared sku, so later checks of saleStatus and stockStatus, here and in
            // the caller, see the sale as open.
            skuEntity.saleStatus = 1;
            skuEntity.stockStatus = 1;
            skuEntity.countdownWithin = "";
        }

        // Refreshed on every call, whether or not the countdown has stopped.
        skuEntity.serverNowTime = ServerTimeManager.getInstance().getServerTime();

        // Same layout predicate as bindSkuData, so the countdown goes to the button group that
        // updateBuyButtons made visible.
        if (TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale && purchaseType != 11 && purchaseType != 18
                && !skuEntity.isNewProductReserve() && !skuEntity.isShowNotifyMe()) {
            TextView textView = resolveBuyButton();
            if (countdownStop) {
                if (buyType == 1) {
                    // On stop in buyType 1 the cart button follows showCartButton alone, and the
                    // label is buy-now or grab-and-buy.
                    cartAddText.setVisibility(skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                    textView.setText(getContext().getResources().getString(showCouponPriceView ?  R.string.store_grab_and_buy : R.string.store_buy_now));
                } else if (buyType == 3 && isExchange && skuEntity.isSupportExchange()) {
                    TextView tv = resolveBuyButton();
                    tv.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
                } else {
                    textView.setText(getContext().getResources().getString(showCouponPriceView && buyType == 3 ? R.string.store_grab_and_buy : R.string.store_confirm));
                }
                // The storage selector is reloaded and rechecked at the saved position so its
                // items redraw with the updated sku state.
                int pos = getStoragePos();
                storageView.setData(spuColorEntities.get(getColorPos()).skus, !(TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)));
                storageView.setCheckPos(pos);
            } else {
                // While counting down in buyType 1 the cart button is hidden, so only the
                // countdown button shows.
                if (buyType == 1) {
                    cartAddText.setVisibility(View.GONE);
                }

                textView.setText(countdown);
            }
        } else {
            if (countdownStop) {
                // After a stop, the buyOnly label is rebuilt with the same rules bindSkuData uses,
                // without the styles or the stock override.
                if (purchaseType == 11) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                } else if (TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)) {
                    if (skuEntity.isNewProductReserve() || skuEntity.isShowNotifyMe()) {
                        boolean showNotifyMeDiscontinued = skuEntity.isShowNotifyMe() && skuEntity.noStockDisplayType == 1;
                        if (skuEntity.isNewProductReserve() && skuEntity.isReserve) {
                            buyOnlyText.setText(getOwnerActivity().getResources().getString(R.string.store_new_product_subscribed));
                        } else {
                            buyOnlyText.setText(showNotifyMeDiscontinued ? getOwnerActivity().getResources().getString(R.string.store_discontinued) : notifyMeText);
                        }
                    } else {
                        if (skuEntity.isDepositPresale()) {
                            String buyOnlyTextString = RegionHelper.get().isChina() && isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_pay_deposit);
                            buyOnlyText.setText(buyOnlyTextString);
                        } else if (skuEntity.isFullPresale) {
                            String buyOnlyTextString = isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_pre_order);
                            buyOnlyText.setText(buyOnlyTextString);
                        } else {
                            if (purchaseType == 18) {
                                buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                                buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                                buyOnlyText.setText(getContext().getResources().getString(R.string.store_buy_now));
                            }
                        }
                    }

                } else {
                    if (balanceCheck == null) {
                        String buyOnlyTextString = RegionHelper.get().isIndia() && isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_check_with_my_rPass);
                        buyOnlyText.setText(buyOnlyTextString);
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                    }
                }

                int pos = getStoragePos();
                storageView.setData(spuColorEntities.get(getColorPos()).skus, !(TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)));
                storageView.setCheckPos(pos);
            } else {
                // Coin-exchange skus keep their label during a countdown.
                if (purchaseType != 11) {
                    buyOnlyText.setText(countdown);
                }

            }

        }

    }

    /**
     * Applies a refreshed sku for the current color without rebuilding the price header. The
     * storage selector and quantity range are refreshed, the gift, accessory, discount and
     * protection lists are rebound, the total is recomputed, and the button layouts and labels are
     * set.
     */
    public void onSkuUpdated(SkuEntity skuEntity, List<String> errorProductions, String realmeCode, String blindNo, int errorCode) {
        if (skuEntity == null) {
            return;
        }

        if (spuColorEntities == null || spuColorEntities.size() == 0) {
            return;
        }

        int colorIndex = colorView.getCheckPos();
        SpuColorEntity spuColorEntity = spuColorEntities.get(colorIndex);
        if (spuColorEntity.skus == null || spuColorEntity.skus.size() == 0) {
            return;
        }

        boolean showCouponPriceView = skuEntity.isShowCouponPriceView(purchaseType, this.realmeCode);

        // The storage flag comes from the realmeCode and blindNo arguments, while the label
        // predicates below use the fields set by the last bind.
        storageView.refreshData(spuColorEntities.get(colorView.getCheckPos()).skus, !(TextUtils.isEmpty(realmeCode) && TextUtils.isEmpty(blindNo)));

        // Same India exchange cap as bindSkuData and updateBuyMode.
        quantityView.updateRange(1, RegionHelper.get().isIndia() && isExchange ? 1 : skuEntity.maxQuantity);
        chooseHintText.setText(String.format(getContext().getResources().getString(R.string.store_choose_choose_sku_hint),
                spuColorEntity.getColorName(), skuEntity.spec, getQuantity()));

        // 赠品信息
        giftView.setData(skuEntity.gifts);

        // 配件信息
        accessoriesView.refreshData(skuEntity.fittingDetail);

        // 活动信息
        discountView.refreshData(skuEntity.productPackages);

        // 静默保险
        protectionsView.bindProtections(skuEntity.protectionGroups);

        // Runs after the lists are rebound, so the total counts only choices that still exist for
        // the new sku.
        refreshPriceInfo();

        // The layouts follow the sku as in bindSkuData, and the same predicate puts the label on
        // the button that is actually visible.
        updateBuyButtons(buyType);
        if (TextUtils.isEmpty(this.realmeCode) && TextUtils.isEmpty(this.blindNo) && !skuEntity.isDepositPresale() && !skuEntity.isFullPresale && purchaseType != 11 && purchaseType != 18
                && !skuEntity.isNewProductReserve() && !skuEntity.isShowNotifyMe()) {
            if (buyType == 1) {
                cartAddText.setVisibility(skuEntity.isCanBuy() && skuEntity.showCartButton == 1 ? View.VISIBLE : View.GONE);
                TextView textView = resolveBuyButton();
                textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(showCouponPriceView ? R.string.store_grab_and_buy : R.string.store_buy_now) : notifyMeText);
            } else if (buyType == 3 && isExchange && skuEntity.isSupportExchange()) {
                TextView textView = resolveBuyButton();
                textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : notifyMeText);
            } else {
                TextView textView = resolveBuyButton();
                textView.setText(skuEntity.isCanBuy() ? getContext().getResources().getString(showCouponPriceView && buyType == 3 ? R.string.store_grab_and_buy : R.string.store_confirm) : notifyMeText);
            }
        } else {
            if (purchaseType == 11) {
                SkuCoinsExchangeEntity exchangeEntity = skuEntity.integralConfigItemConfig;
                // errorCode 20235 gets the insufficient-coins label, as a missing config does; in
                // this path it keeps the active style and does not compare the coin balance.
                if (errorCode == 20235 || exchangeEntity == null) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_insufficient_coins));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.white));
                } else if (exchangeEntity.exchangeTime > ServerTimeManager.getInstance().getServerTime()) { // 积分商品预约中
                    if (exchangeEntity.hadReserve()) {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_cancel_remind_me));
                        buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                        buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_remind_me));
                    }
                } else if (exchangeEntity.isEmptyStock()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_coins_store_stock_empty_text));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                } else if (!exchangeEntity.isApplyLevel()) {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_membership_coin_level_not_apply_text));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_unclick_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
                } else {
                    buyOnlyText.setText(getContext().getResources().getString(R.string.store_redeem));
                    buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv3_large);
                    buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.color_ffffff));
                }
            } else {
                if (TextUtils.isEmpty(this.realmeCode) && TextUtils.isEmpty(this.blindNo)) {
                    if (skuEntity.isNewProductReserve() || skuEntity.isShowNotifyMe()) {
                        boolean showNotifyMeDiscontinued = skuEntity.isShowNotifyMe() && skuEntity.noStockDisplayType == 1;
                        if (skuEntity.isNewProductReserve() && skuEntity.isReserve) {
                            buyOnlyText.setText(getOwnerActivity().getResources().getString(R.string.store_new_product_subscribed));
                        } else {
                            buyOnlyText.setText(showNotifyMeDiscontinued ? getOwnerActivity().getResources().getString(R.string.store_discontinued) : notifyMeText);
                        }
                    } else {
                        if (skuEntity.isDepositPresale()) {
                            String buyOnlyTextString = RegionHelper.get().isChina() && isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_pay_deposit);
                            buyOnlyText.setText(buyOnlyTextString);
                        } else if (skuEntity.isFullPresale) {
                            String buyOnlyTextString = isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_pre_order);
                            buyOnlyText.setText(buyOnlyTextString);
                        } else {
                            if (purchaseType == 18) {
                                buyOnlyText.setBackgroundResource(com.lanmenix.base.R.drawable.rmbase_common_btn_lv2_large);
                                buyOnlyText.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
                                buyOnlyText.setText(getContext().getResources().getString(R.string.store_buy_now));
                            }
                        }
                    }
                } else {
                    if (balanceCheck == null) {
                        String buyOnlyTextString = RegionHelper.get().isIndia() && isExchange && skuEntity.isSupportExchange() ? getContext().getResources().getString(R.string.store_exchange_product_choose_dialog_button) : getContext().getResources().getString(R.string.store_check_with_my_rPass);
                        buyOnlyText.setText(buyOnlyTextString);
                    } else {
                        buyOnlyText.setText(getContext().getResources().getString(R.string.store_pay_the_balance));
                    }
                }

            }


        }
    }

    /**
     * Type 1 targets the accessories and 2 the discount view; other types, or a target that isn't
     * visible, do nothing.
     */
    public void scrollToModule(int type) {
        View view = null;
        switch (type) {
            case 1:// 配件
                view = accessoriesView;
                break;
            case 2:// 赠品
                view = discountView;
                break;

        }
        if (view != null && view.getVisibility() == View.VISIBLE) {
            View finalView = view;
            // Posted so the scroll runs after pending layout, when the target's position is
            // current.
            view.post(() -> scrollToSection(finalView));
        }
    }

}
