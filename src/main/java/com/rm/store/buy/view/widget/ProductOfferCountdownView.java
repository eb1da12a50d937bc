/*
 * Limited-time offer block for the product detail page, laid out vertically. init builds three
 * hidden children in this order: an offer banner, a flash-deals title image and a countdown price
 * panel. Their widths are the screen width minus both side paddings, and their heights follow
 * fixed ratios. bindSkuOffer resets everything, checks that the offer is active by server time,
 * then shows either the banner (promotion type 1) or the title image (type 2), together with the
 * price panel. A CountDownTimer updates the panel every second and ends early once server time
 * passes the end time. The timer is cancelled on detach and restarted on attach, and clicks and
 * countdown completion are reported through the two listener interfaces.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.base.util.TextSizeUtils;
import com.lanmenix.base.widget.ArrowView;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;

/**
 * desc   : 限时优惠信息
 */
public class ProductOfferCountdownView extends LinearLayout {

    private ConstraintLayout offerRootLayout; //背景图片、说明
    private ImageView offerBackgroundView; //背景图片
    private ImageView offerIconView; //logo
    private TextView offerTitleView;
    private TextView offerDescriptionView; //说明

    private FrameLayout countdownRoot; // 时间、价格、提示

    private ImageView countdownBackgroundView; //背景图
    private TextView countdownPriceView; //价格
    private LinearLayout couponPriceHintLayout; //价格提示icon
    private TextView originPriceView; //原价
    private LinearLayout priceReductionLayout; //降价
    private TextView priceReductionView; //降价
    private ImageView mrpInfoIconView; //价格信息提示

    private LinearLayout countdownTimeLayout;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * The price passed to bindSkuOffer, shown struck through in the countdown panel.
     */
    private float originPrice;

    private ImageView flashDealsImageView;

    /**
     * Optional; each click path checks it for null before forwarding.
     */
    private ViewClickListener viewClickListener;
    private CountdownChangeListener countdownChangeListener;

    /**
     * Null whenever no countdown is running; startCountdown cancels any existing timer before
     * creating a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Kept so the coupon-price click can check for a coupon and onAttachedToWindow can restart the
     * countdown.
     */
    private SkuEntity sku;
    /**
     * dp_8 in pixels, subtracted on both sides when sizing the banner, title image and price
     * panel.
     */
    private int sidePadding;

    public ProductOfferCountdownView(Context context) {
        super(context);
        init();
    }

    public ProductOfferCountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductOfferCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化view
     */
    private void initCountdownView() {
        // Example: a 1080 px screen with 24 px padding gives a width of 1032 and a height of
        // (int)(1032 × 0.1555…) = 160.
        int width = ScreenUtils.getScreenWidth() - 2 * sidePadding;
        int height = (int) (width * 0.15555555555555556);
        // Not attached here; addView below gives it LinearLayout params, which makes the
        // MarginLayoutParams cast valid.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_offer_countdown, this, false);
        countdownRoot = root.findViewById(R.id.rl_countdown_all);
        countdownBackgroundView = root.findViewById(R.id.iv_countdown_background);
        countdownPriceView = root.findViewById(R.id.tv_countdown_price);
        TextPaint paint3 = countdownPriceView.getPaint();
        paint3.setFakeBoldText(true);
        // The price text only reacts when the SKU has a coupon price (see onCouponPriceClick).
        countdownPriceView.setOnClickListener(this::onCouponPriceClick);

        couponPriceHintLayout = root.findViewById(R.id.ll_limit_offer_coupon_price_hint_arrow);
        couponPriceHintLayout.setOnClickListener(this::onCouponHintClick);
        TextView limitOfferCouponPriceHintTxtView = root.findViewById(R.id.tv_limit_offer_coupon_price_hint_arrow);

        TextPaint couponPriceTxtPaint = limitOfferCouponPriceHintTxtView.getPaint();
        couponPriceTxtPaint.setFakeBoldText(true);
        ArrowView couponPriceHintArrow = root.findViewById(R.id.iv_limit_offer_coupon_price_hint_arrow);
        couponPriceHintArrow.setColor(getResources().getColor(com.lanmenix.base.R.color.color_000000));
        couponPriceHintArrow.setLineWidth(getResources().getDimension(com.lanmenix.base.R.dimen.dp_1));
        originPriceView = root.findViewById(R.id.tv_countdown_price_origin);
        // 设置删除线
        TextPaint originPriceViewPaint = originPriceView.getPaint();
        originPriceViewPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 降价
        priceReductionLayout = root.findViewById(R.id.ll_price_reduction);
        priceReductionView = root.findViewById(R.id.tv_price_reduction);
        TextPaint priceReductionPaint = priceReductionView.getPaint();
        priceReductionPaint.setFakeBoldText(true);
        // 信息提示
        mrpInfoIconView = root.findViewById(R.id.iv_countdown_mrp_price_info);
        mrpInfoIconView.setOnClickListener(this::onMrpInfoClick);


        countdownTimeLayout = root.findViewById(R.id.ll_countdown_countdown);
        TextView countDownTitleView = root.findViewById(R.id.tv_countdown_countdown_title);
        TextPaint countdownTitlePaint = countDownTitleView.getPaint();
        countdownTitlePaint.setFakeBoldText(true);

        dayView = root.findViewById(R.id.tv_countdown_day);
        hourView = root.findViewById(R.id.tv_countdown_hour);
        TextPaint hourViewPaint = hourView.getPaint();
        hourViewPaint.setFakeBoldText(true);
        minuteView = root.findViewById(R.id.tv_countdown_minute);
        TextPaint textPaint = minuteView.getPaint();
        textPaint.setFakeBoldText(true);
        secondView = root.findViewById(R.id.tv_countdown_second);
        TextPaint paint = secondView.getPaint();
        paint.setFakeBoldText(true);

        addView(root);

        // Read after addView, so these are the params the parent generated; the -8 dp top margin
        // pulls the panel up over the element above it.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            ((MarginLayoutParams) layoutParams).topMargin = ResourceUtils.dpToPx(-8f);
            root.setLayoutParams(layoutParams);
        }

        // Stays hidden until bindLimitOffer shows it.
        countdownRoot.setVisibility(GONE);
    }

    /**
     * 初始化view
     */
    private void initOfferHintView() {
        // Same width as the price panel but a taller ratio: 1032 px wide gives (int)(1032 ×
        // 0.1777…) = 183.
        int width = ScreenUtils.getScreenWidth() - 2 * sidePadding;
        int height = (int) (width * 0.17777777777777778);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_offer_hint, this, false);
        // Tapping anywhere on the banner opens FlashDealsActivity, which requires an Activity
        // context.
        root.setOnClickListener(this::onOfferHintClick);
        offerRootLayout = root.findViewById(R.id.ll_offer_all);
        offerBackgroundView = root.findViewById(R.id.iv_offer_background);
        offerIconView = root.findViewById(R.id.iv_offer_icon);
        offerTitleView = root.findViewById(R.id.tv_offer_title);
        TextPaint offerTitlePaint = offerTitleView.getPaint();
        offerTitlePaint.setFakeBoldText(true);
        offerDescriptionView = root.findViewById(R.id.tv_offer_description);
        addView(root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;

            root.setLayoutParams(layoutParams);
        }
        offerRootLayout.setVisibility(GONE);

        // 创建并添加底部 ImageView
        flashDealsImageView = new ImageView(getContext());
        flashDealsImageView.setOnClickListener(this::onFlashDealsImageClick);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(width, height);
        imageViewLayoutParams.leftMargin = getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_0);
        imageViewLayoutParams.rightMargin = getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_0);
        flashDealsImageView.setLayoutParams(imageViewLayoutParams);
        // FIT_XY stretches the loaded image to the exact box computed above.
        flashDealsImageView.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸填满
        addView(flashDealsImageView);
        flashDealsImageView.setVisibility(GONE);
    }

    private void init() {
        try {
            // Must be set before the two init methods, which use it for their widths; their call
            // order fixes the child order.
            sidePadding = getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_8);
            setOrientation(LinearLayout.VERTICAL);
            setBackground(getResources().getDrawable(R.drawable.store_common_gradient_ff4d64_fa3239));
            initOfferHintView();
            initCountdownView();

        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards to onCouponClick only when a SKU is bound and it has a coupon price.
     */
    private void onCouponPriceClick(View view) {
        if (sku == null) {
            return;
        }
        // 优惠价格点击
        if (sku.isHaveCouponPrice()) {
            // 有优惠券
            if (viewClickListener != null) {
                viewClickListener.onCouponClick();
            }
        }
    }

    /**
     * Unlike the price text, the hint arrow forwards without checking the SKU.
     */
    private void onCouponHintClick(View view) {
        if (viewClickListener != null) {
            viewClickListener.onCouponClick();
        }
    }

    /**
     * Passes the info icon itself to onItemClick so the listener can tell which view was tapped.
     */
    private void onMrpInfoClick(View view) {
        notifyViewClick(mrpInfoIconView);
    }

    private void onOfferHintClick(View view) {
        FlashDealsActivity.start((Activity) getContext());
    }

    private void onFlashDealsImageClick(View view) {
        FlashDealsActivity.start((Activity) getContext());
    }


    /**
     * Splits remaining milliseconds into day, hour, minute and second. Example: 90,061,000 ms
     * gives day 1, hour 1, minute 1, second 1, shown as "01", "01", "01" with the singular day
     * text. Zero or negative hides the row and clears hours, minutes and seconds, but not the day
     * text.
     */
    private void updateCountdownText(long leftTime) {
        if (countdownTimeLayout == null) {
            return;
        }
        // 倒计时结束
        if (leftTime <= 0L) {
            countdownTimeLayout.setVisibility(View.GONE);
            hourView.setText("");
            minuteView.setText("");
            secondView.setText("");
            return;
        }

        countdownTimeLayout.setVisibility(View.VISIBLE);

        final long dayTime = 24 * 60 * 60 * 1000;
        final long hourTime = 60 * 60 * 1000;
        final long miniTime = 60 * 1000;

        long day = leftTime / dayTime;
        long hour = (leftTime - (day * dayTime)) / hourTime;
        long minute = (leftTime - (day * dayTime) - (hour * hourTime)) / miniTime;
        long second = (leftTime - (day * dayTime) - (hour * hourTime) - (minute * miniTime)) / 1000;

        // The day text is hidden at 0 days, and 0 or 1 day uses the singular format.
        dayView.setVisibility(day > 0 ? View.VISIBLE : View.GONE);
        // 天数单复数
        if (day <= 1) {
            dayView.setText(String.format(getResources().getString(R.string.store_day_format), String.valueOf(day)));
        } else {
            dayView.setText(String.format(getResources().getString(R.string.store_days_format), String.valueOf(day)));
        }
        // Each field below 10 is zero-padded to two digits.
        hourView.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
        minuteView.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
        secondView.setText(second < 10 ? "0" + second : String.valueOf(second));
    }

    /**
     * 绑定数据
     *
     * @param data 商品数据
     */
    private void bindLimitOffer(SkuEntity data) {
        // 数据校验
        if (data == null || data.actLimitOfferConfig == null) {
            return;
        }

        // 操作数据
        SkuLimitOfferEntity act = data.actLimitOfferConfig;

        // 价格详情样式
        // 限时价格背景
        countdownRoot.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadUrl(getContext(), act.countdownBackgroundImage, countdownBackgroundView);

        // 商品价格
        float actPrice;
        // With a coupon, the coupon price is shown (null becomes 0) in large text; otherwise the
        // activity price is shown in small text.
        if (data.isHaveCouponPrice()) {
            actPrice = data.useCouponPrice == null ? 0F : data.useCouponPrice;
        } else {
            actPrice = act.actPrice;
        }
        countdownPriceView.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(actPrice)));
        countdownPriceView.setTextSize(data.isHaveCouponPrice() ? TextSizeUtils.TEXT_SIZE_LARGE : TextSizeUtils.TEXT_SIZE_SMALL);

        // 优惠券提示
        couponPriceHintLayout.setVisibility(data.isHaveCouponPrice() ? View.VISIBLE : View.GONE);

        // 原价
        originPriceView.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(originPrice)));
        // 降价
        if (data.hasPriceReduction() && act.actStatus != 0) {
            priceReductionLayout.setVisibility(VISIBLE);
            priceReductionView.setText(data.getPriceReductionSpan());
        } else {
            priceReductionLayout.setVisibility(GONE);
        }

        // 价格提示
        mrpInfoIconView.setVisibility(data.mrpPrice > 0 ? View.VISIBLE : View.GONE);

        // 限时状态及倒计时，商品可购买状态
        startCountdown(act.endTime);
    }

    /**
     * Used for promotion type 2; a null offer leaves the image hidden.
     */
    private void bindTitleImage(SkuLimitOfferEntity skuLimitOffer) {
        if (skuLimitOffer == null) {
            return;
        }
        flashDealsImageView.setVisibility(VISIBLE);
        // Clears the image to transparent before loading, so a previous SKU's image does not show
        // while the new one loads.
        flashDealsImageView.setImageResource(com.lanmenix.base.R.color.transparent);
        ImageLoader.getInstance().loadUrl(getContext(), skuLimitOffer.titleImage, flashDealsImageView);
    }

    /**
     * 绑定数据
     *
     * @param data 商品数据
     */
    private void bindBackgroundOffer(SkuLimitOfferEntity data) {
        // 数据校验
        if (data == null) {
            return;
        }
        offerRootLayout.setVisibility(View.VISIBLE);
        //  背景：无背景图时取下发的渐变色，否则取默认背景
        if (TextUtils.isEmpty(data.backgroundImage)) {
            int startColor = Color.parseColor(data.getStartColor());
            int endColor = Color.parseColor(data.getEndColor());
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable myGrad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            myGrad.setShape(GradientDrawable.RECTANGLE);
            this.setBackground(myGrad);
        } else {
            setBackground(getResources().getDrawable(R.drawable.store_common_gradient_ff4d64_fa3239));
        }

        //背景图
        ImageLoader.getInstance().loadUrl(getContext(), data.backgroundImage, offerBackgroundView);

        // logo
        ImageLoader.getInstance().loadUrl(getContext(), data.titleImage, offerIconView);

        offerTitleView.setText(data.subtitleOne);

        //说明
        offerDescriptionView.setVisibility(TextUtils.isEmpty(data.subtitleTwo) ? View.GONE : View.VISIBLE);
        offerDescriptionView.setText(data.subtitleTwo);
    }


    /**
     * 通知点击视图View, 特殊处理mrp
     *
     * @param view 被点击的view
     */
    private void notifyViewClick(View view) {
        if (viewClickListener != null) {
            viewClickListener.onItemClick(view);
        }
    }


    /**
     * Restarts only if no timer exists, the price panel is visible and an offer is bound. This
     * pairs with the cancel on detach, so reattaching resumes against current server time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer == null && countdownRoot != null && countdownRoot.getVisibility() == VISIBLE
                && sku != null && sku.actLimitOfferConfig != null) {
            startCountdown(sku.actLimitOfferConfig.endTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks while detached so the timer does not keep updating an off-screen view.
        cancelCountdown();
    }

    /**
     * 绑定商品Sku
     *
     * @param skuEntity   sku
     * @param originPrice sku展示价格
     */
    public void bindSkuOffer(SkuEntity skuEntity, float originPrice) {
        // 记录商品
        this.sku = skuEntity;
        this.originPrice = originPrice;

        //状态隐藏
        offerRootLayout.setVisibility(View.GONE);
        flashDealsImageView.setVisibility(GONE);
        countdownRoot.setVisibility(View.GONE);
        cancelCountdown();

        if (skuEntity == null || skuEntity.actLimitOfferConfig == null || skuEntity.actLimitOfferConfig.isHideCountdown) {
            // 商品信息为空、非限时活动、隐藏限时活动计时器，不显示
            return;
        }

        SkuLimitOfferEntity skuLimitOffer = skuEntity.actLimitOfferConfig;

        // Shown only with status 1 and start ≤ now < end. Example: start 1000, end 5000, now 5000
        // stays hidden.
        if (skuLimitOffer.actStatus != 1 || skuLimitOffer.startTime > ServerTimeManager.getInstance().getServerTime() || skuLimitOffer.endTime <= ServerTimeManager.getInstance().getServerTime()) {
            // 非限时活动时间内不显示限时活动信息
            return;
        }
        // Any promotion type other than 1 or 2 binds nothing, and all parts stay hidden.
        if (skuLimitOffer.promotionType == 1) {
            bindBackgroundOffer(skuLimitOffer);
            bindLimitOffer(skuEntity);
        } else if (skuLimitOffer.promotionType == 2) {
            bindTitleImage(skuLimitOffer);
            bindLimitOffer(skuEntity);
        }
    }

    /**
     * 设置限时活动状态变更监听
     *
     * @param countDownListener 监听
     */
    public void setOnCountdownChangeListener(CountdownChangeListener countDownListener) {
        this.countdownChangeListener = countDownListener;
    }


    /**
     * 设置点击监听
     *
     * @param listener 监听
     */
    public void setViewClickListener(ViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * Public so callers can restart the countdown; it returns early if the panel views were never
     * found.
     */
    public void startCountdown(final long endTime) {
        // 布局为空，防御宕机
        if (hourView == null) {
            return;
        }

        //  先停止计时后
        cancelCountdown();

        //  将初始化值
        updateCountdownText(0);

        // 倒计时剩余毫秒数
        long startTime = endTime - ServerTimeManager.getInstance().getServerTime() + 1000;
        // The listener's onFinish is not called on this path.
        if (startTime <= 0) {
            //结束时间已过，不计时
            return;
        }

        updateCountdownText(startTime);

        // Ticks every 1000 ms over the padded duration.
        countDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onFinish() {
                // On finishing, the timer row is hidden and the listener is told the activity
                // ended.
                if (countdownTimeLayout != null) {
                    //结束计时
                    updateCountdownText(0L);
                }
                if (countdownChangeListener != null) {
                    countdownChangeListener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownTimeLayout == null) {
                    // 布局为空，不更新
                    return;
                }
                // Server time takes priority over the timer. If it reaches the end time first, the
                // timer is cancelled, which suppresses its own onFinish, so onFinish is called
                // directly. The field stays non-null until cancelCountdown, so onAttachedToWindow
                // will not restart it.
                if (ServerTimeManager.getInstance().getServerTime() >= endTime) {
                    //服务器时间大于结束时间确认活动结束
                    cancel();
                    onFinish();
                    return;
                }
                //更新时间
                updateCountdownText(millisUntilFinished);
            }
        };

        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Safe to call repeatedly; nulling the field lets onAttachedToWindow start a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 限时活动信息点击回调
     */
    public interface ViewClickListener {
        /**
         * 限时优惠点击
         *
         * @param view 被点击的View
         */
        void onItemClick(View view);


        /**
         * 限时优惠券点击优惠券
         */
        void onCouponClick();
    }

    /**
     * 倒计时状态变更监听
     */
    public interface CountdownChangeListener {
        /**
         * 状态变化回调
         */
        void onFinish();
    }
}
