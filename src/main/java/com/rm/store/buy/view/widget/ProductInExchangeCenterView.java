/*
 * Trade-in entry card for the product detail page. The constructor subscribes to the order-created
 * event bus topic, hides the card with full-width, wrap-height params, inflates the child views
 * and loads the three hint strings. bindSku then shows and fills the card only for India with an
 * exchange-capable SKU. showExchangeDialog opens a device dialog built from the last bound SKU,
 * and the bus callback cancels that dialog once an exchange order is created. The owner must call
 * unsubscribe to release the bus subscription.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.UrlConfig;
import com.rm.store.web.H5Activity;
import touch.ButtonTouchListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * desc  : 商品详情 印度region  以旧换新 公用入口
 */
public class ProductInExchangeCenterView extends FrameLayout {

    private ImageView oldPhoneView;
    private TextView titleView;
    private ImageView newPhoneView;
    private TextView subsidyView;
    private TextView discountPriceView;
    private TextView exchangeNowView;

    /**
     * Format with three arguments, in this order: currency symbol, formatted subsidy price, and
     * the optional "cannot be combined" sentence.
     */
    private String subsidyHint = "";


    private String newPhoneHint = "";
    private String exchangeEntranceHint = "";

    /**
     * Set by subscribeEvents and nulled by unsubscribe, so calling unsubscribe a second time does
     * nothing.
     */
    private Disposable eventSubscription; // 事件接收对象
    /**
     * Holds at most one dialog: the one most recently opened by showExchangeDialog, which the
     * order-created event also cancels.
     */
    private ProductExchangeDeviceDialog exchangeDeviceDialog;

    /**
     * Only assigned when bindSku accepts the data, so showExchangeDialog called before a
     * successful bind passes null to the dialog.
     */
    private SkuEntity sku;

    public ProductInExchangeCenterView(@NonNull Context context) {
        this(context, null);
    }

    public ProductInExchangeCenterView(@NonNull Context context,
                                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductInExchangeCenterView(@NonNull Context context,
                                       @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupLayout leaves the card GONE, so nothing shows until bindSku accepts a SKU; the hint
        // strings are read only after the views exist.
        subscribeEvents();
        setupLayout();
        initViews();
        subsidyHint = getResources().getString(R.string.store_exchange_at_most_subsidy);
        newPhoneHint = getResources().getString(R.string.store_exchange_new_phone_about);
        exchangeEntranceHint = getResources().getString(R.string.store_dh_exchange_entrance_common_hint);
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        // 新旧手机 取消dialog
        eventSubscription = EventBus.getInstance().subscribe("store_exchange_order_create_end",
                this::onExchangeOrderCreated,
                ProductInExchangeCenterView::onSubscribeError);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflated with attachToRoot false and added by addView at the end of this method.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_in_exchange_center, this, false);
        oldPhoneView = rootView.findViewById(R.id.iv_old_phone);
        newPhoneView = rootView.findViewById(R.id.iv_new_phone);
        titleView = rootView.findViewById(R.id.tv_title);
        subsidyView = rootView.findViewById(R.id.tv_subsidy);
        discountPriceView = rootView.findViewById(R.id.tv_discount_price);
        exchangeNowView = rootView.findViewById(R.id.tv_exchange_now);
        // 加粗
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);

        TextPaint exchangeNowViewPaint = exchangeNowView.getPaint();
        exchangeNowViewPaint.setFakeBoldText(true);

        // exchange how work
        TextView exchangeHowWorkView = rootView.findViewById(R.id.tv_exchange_how_work);
        TextPaint paint1 = exchangeHowWorkView.getPaint();
        // 下划线
        paint1.setUnderlineText(true);
        // Opens the how-it-works page in H5Activity; the cast means this view must be created with
        // an Activity context.
        exchangeHowWorkView.setOnClickListener(this::onExchangeHowWorkClick);
        addView(rootView);
    }

    private void setupLayout() {
        // Usually null during construction, which is why new FrameLayout params are created;
        // existing params are forced to full width and wrapped height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);

        setVisibility(GONE);
    }

    /**
     * Bus callback; the order id is ignored and only the open dialog, if any, is cancelled.
     */
    private void onExchangeOrderCreated(String orderId) throws Exception {
        // 在创建订单的时候，把dialog 取消。
        if (exchangeDeviceDialog != null) {
            exchangeDeviceDialog.cancel();
        }
    }

    /**
     * Bus errors are swallowed so a failed event never reaches the UI.
     */
    private static void onSubscribeError(Throwable throwable) throws Exception {
        // 忽略错误
    }

    private void onExchangeHowWorkClick(View view) {
        H5Activity.start((Activity) getContext(), UrlConfig.getInstance().getExchangeHowWorkUrl());
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    public void bindSku(SkuEntity data, int type) {

        // Hides the card and returns without touching sku, so an earlier accepted SKU stays
        // stored.
        if (!RegionHelper.get().isIndia() || data == null || !data.isSupportExchange()) {
            setVisibility(GONE);
            return;
        }

        this.sku = data;
        setVisibility(VISIBLE);

        // With no positive subsidy price, the subsidy line is hidden and the generic entrance hint
        // replaces the price text.
        if (data.exchangeConfig.getTrueActPrice() <= 0.0F) {
            subsidyView.setVisibility(GONE);
            discountPriceView.setVisibility(VISIBLE);
            discountPriceView.setText(exchangeEntranceHint);
        } else {
            subsidyView.setVisibility(VISIBLE);

            discountPriceView.setVisibility(VISIBLE);

            String canNotBeCombinedWithDesc = "";
            // Holds a string resource id; 0 or below means there is no restriction text.
            int canNotBeCombineWithStr = data.exchangeConfig.getCanNotBeCombinedWithStr();
            if (canNotBeCombineWithStr > 0) {
                canNotBeCombinedWithDesc = getContext().getResources().getString(canNotBeCombineWithStr);
            }

            if (!TextUtils.isEmpty(canNotBeCombinedWithDesc)) {
                canNotBeCombinedWithDesc = String.format(getContext().getString(R.string.store_exchange_can_not_combined_with), canNotBeCombinedWithDesc);
            }

            String subsidy = String.format(subsidyHint, CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.exchangeConfig.getTrueActPrice()), canNotBeCombinedWithDesc);
            // The currency symbol's position splits the styling: black text before it, red from
            // the symbol up to the restriction sentence, and bold over everything except that
            // sentence. For example, with a 40-character string, the symbol at 8 and a
            // 12-character sentence, red covers 8–28 and bold covers 0–28. This arithmetic assumes
            // the sentence sits at the end of the format.
            int symbolLength = subsidy.indexOf(CurrencyManager.getInstance().getCurrencySymbol());
            SpannableString spannableString = new SpannableString(subsidy);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(com.lanmenix.base.R.color.black)), 0, symbolLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)), symbolLength, subsidy.length() - canNotBeCombinedWithDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, subsidy.length() - canNotBeCombinedWithDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discountPriceView.setText(spannableString);
        }

        // 旧机
        ImageLoader.getInstance().loadResource(getContext(), R.drawable.store_dh_exchange_default_old_phone, oldPhoneView);

        // 新机
        List<CycleEntity> windowPhoto = data.getWindowPhoto();
        // Only the first window photo is used; with none, the new-phone view keeps whatever it
        // showed before.
        if (windowPhoto != null && windowPhoto.size() > 0) {
            ImageLoader.getInstance().loadUrl(getContext(),
                    windowPhoto.get(0).getImage(),
                    newPhoneView);
        }
    }


    /**
     * 取消订阅
     */
    public void unsubscribe() {
        if (eventSubscription != null) {
            EventBus.getInstance().unsubscribe(eventSubscription);
            eventSubscription = null;
        }
    }

    /**
     * 显示以旧换新订单
     *
     * @param exchangeInfo 以旧换新订单信息
     */
    public void showExchangeDialog(DetailsOrderPostEntity exchangeInfo) {

        // A null order is ignored and any open dialog stays as it is.
        if (exchangeInfo == null) {
            return;
        }


        // 每次重新打开之前。清空
        if (exchangeDeviceDialog != null) {
            exchangeDeviceDialog.cancel();
        }

        this.exchangeDeviceDialog = new ProductExchangeDeviceDialog(getContext());
        this.exchangeDeviceDialog.setData(sku, exchangeInfo);
        this.exchangeDeviceDialog.show();
    }


    /**
     * 设置 exchange now 点击
     *
     * @param listener 点击事件监听
     */
    public void setAvailNowClickListener(View.OnClickListener listener) {
        // Guards against being called when the view was not found during inflation.
        if (exchangeNowView == null) {
            return;
        }
        exchangeNowView.setOnClickListener(listener);
        // Adds press feedback alongside the caller's click handler.
        exchangeNowView.setOnTouchListener(new ButtonTouchListener(exchangeNowView));
    }
}
