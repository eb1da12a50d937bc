/*
 * Runs a trade-in check inside a dialog that slides up from the bottom, in three stages: a
 * pincode, then an IMEI, then a brand, model and storage choice, after which an evaluation dialog
 * takes over. Text watchers enable each stage's check button once the input is long enough, and
 * they collapse the later stages when the earlier input gets too short. The presenter runs the
 * pincode and IMEI checks and reports back through showPincodeCheckResult and showImeiCheckResult,
 * which open the next stage. The chosen brand, model and SKU and the encrypted IMEI sit in fields
 * shared by the select-view adapters and the next button. setData fills the offer header and
 * stores the SKU and order entities that the next button passes on.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.util.KeyboardUtil;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.contract.ProductExchangeDeviceContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;
import com.rm.store.buy.model.entity.ProductExchangeModelEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.present.ProductExchangeDevicePresent;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.UrlConfig;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情参与换购 弹窗
 *
 */
public class ProductExchangeDeviceDialog extends EdgeInsetsDialog implements ProductExchangeDeviceContract.View {

    /**
     * Created in the constructor and released in cancel(); every pincode, IMEI and confirm request
     * goes through it.
     */
    private ProductExchangeDevicePresent mPresent;

    /**
     * Loading overlay, hidden after the view is built and toggled only by showLoadingView and
     * hideLoadingView.
     */
    private LoadBaseView mBaseView;
    private TextView mLimitedTitleTv;
    private TextView mDiscountTv;
    private TextView mOldPhonePriceTv;
    private ScrollView mContentSl;

    private TextView mCheckPincodeTv;
    private ImageView mClearPincodeIv;
    private EditText mPincodeEdit;
    private TextView mErrorPincodeTv;

    private ConstraintLayout mImeiCl;
    private TextView mTitleImeiTv;
    private View mContentImeiView;
    private View mLineImeiView;
    private TextView mCheckImeiTv;
    private ImageView mClearImeiIv;
    private EditText mImeiEdit;
    private TextView mErrorImeiTv;
    private View mHintInputImeiView;

    private TextView mTitleDeviceTv;
    private ProductExchangeDeviceSelectView mBrandSelectView;
    private ProductExchangeDeviceSelectView mModelSelectView;
    private ProductExchangeDeviceSelectView mSkuSelectView;

    private TextView mNextTv;

    private ProductExchangeEvaluationDialog mEvaluationDialog;

    /**
     * Stored by setData only when it accepts its arguments, and handed unchanged to the evaluation
     * dialog; it stays null if setData never accepted a call.
     */
    private SkuEntity mSkuEntity;
    private DetailsOrderPostEntity mOrderPostEntity;
    /**
     * Brand returned by the last successful IMEI check; the brand view shows its name and the
     * model list is built from it. hideAndRestSelectDeviceView clears it.
     */
    private ProductExchangeBrandEntity mBrandEntity;
    /**
     * Model chosen in the model view; the storage list is built from its SKUs, so changing it also
     * drops mSelectSkuEntity.
     */
    private ProductExchangeModelEntity mSelectModelEntity;
    /**
     * Storage SKU chosen last; the next button is selected exactly when this is non-null.
     */
    private ProductExchangeSkuEntity mSelectSkuEntity;

    /**
     * Encrypted IMEI from the last successful IMEI check, passed to getConfirmEntity together with
     * the pincode and SKU.
     */
    private String mEncryptImei;

    /**
     * The Dialog base records the context as the owner activity only when it is an Activity, and
     * initView and most string lookups here call getOwnerActivity(), so the context must be an
     * Activity.
     */
    public ProductExchangeDeviceDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        // The presenter exists before initView runs, so every listener wired there can call it.
        mPresent = new ProductExchangeDevicePresent(this);
        setContentView(initView());
    }

    /**
     * Cancels the evaluation dialog first so it is not left showing over a closed parent, then
     * releases the presenter after the base cancel.
     */
    @Override
    public void cancel() {
        if (mEvaluationDialog != null) {
            mEvaluationDialog.cancel();
        }
        super.cancel();
        mPresent.onDestroy(null);
    }

    /**
     * Left empty because the presenter is built in the constructor rather than injected.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public View initView() {
        // Inflated with no parent because the view becomes the dialog's whole content.
        View dialogView = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_dialog_product_exchange_device, null, false);
        // The close icon does not dismiss this dialog itself; it only posts the end-of-exchange
        // event on the event bus.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post("store_exchange_order_create_end");
            }
        });
        TextView titleTv = dialogView.findViewById(R.id.tv_title);
        titleTv.getPaint().setFakeBoldText(true);
        mLimitedTitleTv = dialogView.findViewById(R.id.tv_limited_title);
        mLimitedTitleTv.getPaint().setFakeBoldText(true);
        mDiscountTv = dialogView.findViewById(R.id.tv_discount);
        mOldPhonePriceTv = dialogView.findViewById(R.id.tv_old_phone_price);
        mContentSl = dialogView.findViewById(R.id.sl_content);
        TextView tipTitleTv = dialogView.findViewById(R.id.tv_tip_title);
        tipTitleTv.getPaint().setFakeBoldText(true);
        // Opens the list of supported devices as a web page in H5Activity.
        dialogView.findViewById(R.id.tv_support_product_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.start(getOwnerActivity(), "https://exchange-partner.example/static/index.html#/");
            }
        });
        TextView pincodeTitleTv = dialogView.findViewById(R.id.tv_title_pincode);
        pincodeTitleTv.getPaint().setFakeBoldText(true);
        mCheckPincodeTv = dialogView.findViewById(R.id.tv_check_pincode);
        mClearPincodeIv = dialogView.findViewById(R.id.iv_clear_pincode);
        mClearPincodeIv.setVisibility(View.GONE);
        mPincodeEdit = dialogView.findViewById(R.id.edit_pincode);
        mErrorPincodeTv = dialogView.findViewById(R.id.tv_error_pincode);
        // The button's selected state works as its enabled flag; the pincode watcher sets it, so
        // taps on an unselected button do nothing.
        mCheckPincodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckPincodeTv.isSelected()) {
                    return;
                }
                mPresent.checkPincode(mPincodeEdit.getText().toString().trim());
            }
        });
        // Clearing the text fires the pincode watcher, which also collapses the IMEI and device
        // stages.
        mClearPincodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPincodeEdit.setText("");
                mPincodeEdit.requestFocus();
                KeyboardUtil.showSoftInput(mPincodeEdit);
            }
        });
        mPincodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming, so spaces alone count as empty and hide the
                // clear icon.
                int contentLength = s == null ? 0 : s.toString().trim().length();
                mClearPincodeIv.setVisibility(contentLength <= 0 ? View.GONE : View.VISIBLE);
                // a pincode needs at least 6 characters
                if (contentLength < 6) {
                    mErrorPincodeTv.setVisibility(View.VISIBLE);
                    mErrorPincodeTv.setText(getOwnerActivity().getResources().getString(R.string.store_error_pin_code_unavlid));
                    mCheckPincodeTv.setSelected(false);
                    // Resetting the IMEI stage sets its text to empty, which fires the IMEI
                    // watcher before this method returns.
                    hideAndRestImeiView();
                    hideAndRestSelectDeviceView();
                } else {
                    mErrorPincodeTv.setText("");
                    mErrorPincodeTv.setVisibility(View.GONE);
                    mCheckPincodeTv.setSelected(true);
                }
            }
        });

        mImeiCl = dialogView.findViewById(R.id.cl_imei);
        mTitleImeiTv = dialogView.findViewById(R.id.tv_title_imei);
        mTitleImeiTv.getPaint().setFakeBoldText(true);
        mContentImeiView = dialogView.findViewById(R.id.view_bg_imei);
        mLineImeiView = dialogView.findViewById(R.id.view_line_imei);
        mCheckImeiTv = dialogView.findViewById(R.id.tv_check_imei);
        mClearImeiIv = dialogView.findViewById(R.id.iv_clear_imei);
        mImeiEdit = dialogView.findViewById(R.id.edit_imei);
        mErrorImeiTv = dialogView.findViewById(R.id.tv_error_imei);
        mHintInputImeiView = dialogView.findViewById(R.id.tv_input_hint_imei);
        mCheckImeiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckImeiTv.isSelected()) {
                    return;
                }
                // The IMEI check sends the current trimmed pincode again along with the IMEI.
                mPresent.checkImei(mPincodeEdit.getText().toString().trim(), mImeiEdit.getText().toString().trim());
            }
        });
        // Clearing the IMEI fires its watcher, which collapses the device stage.
        mClearImeiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImeiEdit.setText("");
                mImeiEdit.requestFocus();
                KeyboardUtil.showSoftInput(mImeiEdit);
            }
        });
        mImeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int contentLength = s == null ? 0 : s.toString().trim().length();
                mClearImeiIv.setVisibility(contentLength <= 0 ? View.GONE : View.VISIBLE);
                // an IMEI needs at least 15 characters
                if (contentLength < 15) {
                    mErrorImeiTv.setVisibility(View.VISIBLE);
                    mErrorImeiTv.setText(getOwnerActivity().getResources().getString(R.string.store_error_imei_unavlid));
                    mCheckImeiTv.setSelected(false);
                    hideAndRestSelectDeviceView();
                } else {
                    mErrorImeiTv.setText("");
                    mErrorImeiTv.setVisibility(View.GONE);
                    mCheckImeiTv.setSelected(true);
                }
            }
        });
        mTitleDeviceTv = dialogView.findViewById(R.id.tv_title_device);
        mTitleDeviceTv.getPaint().setFakeBoldText(true);
        mBrandSelectView = dialogView.findViewById(R.id.view_exchange_select_brand);
        mModelSelectView = dialogView.findViewById(R.id.view_exchange_select_model);
        mSkuSelectView = dialogView.findViewById(R.id.view_exchange_select_sku);
        // The brand row cannot be tapped and has no list; it only shows the brand from the IMEI
        // check, or an empty string before one succeeds.
        mBrandSelectView.setAdapter(new ProductExchangeDeviceSelectView.SelectAdapter() {
            @Override
            public List<Object> getItemList() {
                return null;
            }

            @Override
            public boolean isClickable() {
                return false;
            }

            @Override
            public void onItemSelected(Object item) {

            }

            @Override
            public String getContent() {
                return mBrandEntity == null ? "" : mBrandEntity.brandName;
            }

            @Override
            public String getTitle() {
                return getOwnerActivity().getString(R.string.store_exchange_select_brand);
            }
        });
        mModelSelectView.setAdapter(new ProductExchangeDeviceSelectView.SelectAdapter() {
            @Override
            public List<Object> getItemList() {
                // A copy of the brand's model list, or null while no brand is known.
                return mBrandEntity == null ? null : new ArrayList<>(mBrandEntity.modelEntities);
            }

            @Override
            public boolean isClickable() {
                return true;
            }

            // Any new model choice drops the storage choice and deselects next. The storage view
            // is then refreshed so its list comes from the new model; a non-model item leaves no
            // model selected.
            @Override
            public void onItemSelected(Object item) {
                if (item instanceof ProductExchangeModelEntity) {
                    mSelectModelEntity = (ProductExchangeModelEntity) item;
                } else {
                    mSelectModelEntity = null;
                }
                mSelectSkuEntity = null;
                mNextTv.setSelected(false);
                mSkuSelectView.refresh();
            }

            @Override
            public String getContent() {
                return "";
            }

            @Override
            public String getTitle() {
                return getOwnerActivity().getString(R.string.store_exchange_select_model);
            }
        });
        mSkuSelectView.setAdapter(new ProductExchangeDeviceSelectView.SelectAdapter() {
            @Override
            public List<Object> getItemList() {
                // A copy of the chosen model's SKU list, or null until a model is picked.
                return mSelectModelEntity == null ? null : new ArrayList<>(mSelectModelEntity.skuEntities);
            }

            @Override
            public boolean isClickable() {
                return true;
            }

            @Override
            public void onItemSelected(Object item) {
                if (item instanceof ProductExchangeSkuEntity) {
                    mSelectSkuEntity = (ProductExchangeSkuEntity) item;
                } else {
                    mSelectSkuEntity = null;
                }
                mNextTv.setSelected(mSelectSkuEntity != null);
            }

            @Override
            public String getContent() {
                return "";
            }

            @Override
            public String getTitle() {
                return getOwnerActivity().getString(R.string.store_exchange_select_storage);
            }
        });
        mNextTv = dialogView.findViewById(R.id.tv_next);
        mNextTv.getPaint().setFakeBoldText(true);
        // Works only while a storage SKU is chosen. If the presenter returns no confirm entity,
        // nothing opens. Any earlier evaluation dialog is cancelled first so only one is held and
        // later cancelled by cancel().
        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mNextTv.isSelected()) {
                    return;
                }

                ProductPostExchangeConfirmEntity entity = mPresent.getConfirmEntity(mPincodeEdit.getText().toString().trim(), mEncryptImei,
                        mSelectSkuEntity);

                if (entity == null) {
                    return;
                }
                if (mEvaluationDialog != null) {
                    mEvaluationDialog.cancel();
                }
                mEvaluationDialog = new ProductExchangeEvaluationDialog(getOwnerActivity());
                mEvaluationDialog.setConfirmData(mSkuEntity, entity, mOrderPostEntity);
                mEvaluationDialog.show();
            }
        });
        mBaseView = dialogView.findViewById(R.id.view_base);
        // Colour value 0 is fully transparent, so the content stays visible behind the loading
        // indicator.
        mBaseView.getLoadingView().setBackgroundColor(0);
        mBaseView.setVisibility(View.GONE);
        // Both later stages start hidden; each hide method returns early if the layout already has
        // its section gone.
        hideAndRestImeiView();
        hideAndRestSelectDeviceView();
        return dialogView;
    }

    /**
     * Returns without changes unless the SKU supports exchange and an order entity is given, so
     * earlier data and text stay as they were. Only the first of the normal, price-range and
     * brand-model modes that matches is drawn; if none match, only the old-phone price text is
     * updated.
     */
    public void setData(SkuEntity skuEntity, DetailsOrderPostEntity orderPostEntity) {
        if (skuEntity == null || !skuEntity.isSupportExchange() || orderPostEntity == null) {
            return;
        }
        mSkuEntity = skuEntity;
        mOrderPostEntity = orderPostEntity;
        String oldPrice = String.format(getOwnerActivity().getResources().getString(R.string.store_old_phone_price_format),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.exchangeConfig.lowestPrice));
        mOldPhonePriceTv.setText(oldPrice);
        // A resource id above zero names the offer that cannot be combined. Otherwise an empty
        // string is passed to the price formats, so no restriction sentence appears.
        int forbidUseTicketResId = skuEntity.exchangeConfig.getCanNotBeCombinedWithStr();
        String forbidUseTicketStr = forbidUseTicketResId > 0 ? getContext().getResources().getString(forbidUseTicketResId) : "";
        if (!TextUtils.isEmpty(forbidUseTicketStr)) {
            forbidUseTicketStr = String.format(getContext().getString(R.string.store_exchange_can_not_combined_with), forbidUseTicketStr);
        }
        String priceStr;
        if (skuEntity.exchangeConfig.isNormal()) {
            // In normal mode the discount uses the true activity price, and the old-phone price
            // shows only when both it and the lowest price are above zero.
            mDiscountTv.setVisibility(skuEntity.exchangeConfig.getTrueActPrice() > 0 ? View.VISIBLE : View.GONE);
            mOldPhonePriceTv.setVisibility(skuEntity.exchangeConfig.lowestPrice > 0 && skuEntity.exchangeConfig.getTrueActPrice() > 0 ? View.VISIBLE : View.GONE);
            priceStr = String.format(getOwnerActivity().getResources().getString(R.string.store_limited_time_bonus_dialog_format),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.exchangeConfig.getTrueActPrice()), forbidUseTicketStr);
            String highPriceStr = String.format(getOwnerActivity().getResources().getString(R.string.store_limited_time_bonus_dialog_format_change),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.exchangeConfig.getTrueActPrice()));
            // The full text must contain the shorter formatted price. For example, if that part is
            // 6 characters long and starts at index 10, characters 10 to 16 get the highlight
            // colour.
            int indexStart = priceStr.indexOf(highPriceStr);
            SpannableString priceSp = new SpannableString(priceStr);
            priceSp.setSpan(new ForegroundColorSpan(getOwnerActivity().getResources().getColor(R.color.store_color_ff882c)),
                    indexStart, indexStart + highPriceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mDiscountTv.setText(priceSp);
            // Normal mode hides the limited-time title and colours the old-phone price like the
            // highlighted amount.
            mLimitedTitleTv.setVisibility(View.GONE);
            mOldPhonePriceTv.setTextColor(getOwnerActivity().getResources().getColor(R.color.store_color_ff882c));
        } else if (skuEntity.exchangeConfig.isPriceRange()) {
            // Price-range mode shows the maximum offer price instead, and the discount line
            // appears only when that price is above zero.
            priceStr = String.format(getOwnerActivity().getResources().getString(R.string.store_max_offer_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.exchangeConfig.maxOfferPrice), forbidUseTicketStr);
            mDiscountTv.setVisibility(skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            mOldPhonePriceTv.setVisibility(skuEntity.exchangeConfig.lowestPrice > 0 && skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            // The learn-more label is added to the end so the span can be measured from the end.
            // For example, a 30-character offer plus a 10-character label makes characters 30 to
            // 40 clickable.
            if (skuEntity.exchangeConfig.isShowKnowMore) {
                String learnMoreStr = getOwnerActivity().getResources().getString(R.string.store_learn_more);
                priceStr += learnMoreStr;
                SpannableString priceSp = new SpannableString(priceStr);
                ClickableSpan learnMoreClickSp = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the activity page built from the URL format and the config's
                        // activity code.
                        H5Activity.start(getOwnerActivity(), String.format(UrlConfig.getInstance().getExchangeActUrl(), skuEntity.exchangeConfig.actCode));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(getOwnerActivity().getResources().getColor(R.color.store_color_666666));
                    }
                };
                priceSp.setSpan(learnMoreClickSp, priceStr.length() - learnMoreStr.length(), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDiscountTv.setText(priceSp);
                // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
                // highlight stops the tapped text from being tinted.
                mDiscountTv.setHighlightColor(getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.transparent));
                mDiscountTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mDiscountTv.setText(priceStr);
            }
            // The limited-time title appears only when the maximum offer price is above zero; in
            // this mode the old-phone price is drawn in black.
            mLimitedTitleTv.setVisibility(skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            mOldPhonePriceTv.setTextColor(getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.black));
        } else if (skuEntity.exchangeConfig.isBrandModel()) {
            // Brand-model mode uses the same maximum-offer text as the price-range mode, but with
            // no learn-more link.
            mDiscountTv.setVisibility(skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            priceStr = String.format(getOwnerActivity().getResources().getString(R.string.store_max_offer_price),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(skuEntity.exchangeConfig.maxOfferPrice), forbidUseTicketStr);
            mDiscountTv.setText(priceStr);
            mLimitedTitleTv.setVisibility(skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            mOldPhonePriceTv.setVisibility(skuEntity.exchangeConfig.lowestPrice > 0 && skuEntity.exchangeConfig.maxOfferPrice > 0 ? View.VISIBLE : View.GONE);
            mOldPhonePriceTv.setTextColor(getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.black));
        }
    }

    /**
     * On success the IMEI stage opens; if it is already visible, showImeiView returns early and
     * keeps any IMEI typed there. On failure the message is shown both as a toast and under the
     * pincode field.
     */
    @Override
    public void showPincodeCheckResult(boolean result, String msg) {
        if (result) {
            showImeiView();
            mErrorPincodeTv.setVisibility(View.GONE);
        } else {
            ToastUtil.showToast(msg);
            mErrorPincodeTv.setText(msg);
            mErrorPincodeTv.setVisibility(View.VISIBLE);
        }
        // Posted so the scroll runs after the visibility changes are laid out, which lets it reach
        // the newly shown bottom content.
        mContentSl.post(new Runnable() {
            @Override
            public void run() {
                mContentSl.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showImeiCheckResult(boolean result, String msg, ProductExchangeBrandEntity entity, String encryptImei) {
        if (result) {
            // This runs before mBrandEntity is assigned. The section is hidden first, so the three
            // select views and the earlier selections are reset on every successful check. The
            // refresh calls below then redraw them from the new brand.
            hideAndRestSelectDeviceView();
            showSelectDeviceView();
            // Assigned after the reset because the reset sets the brand back to null.
            mBrandEntity = entity;
            mBrandSelectView.refresh();
            mModelSelectView.refresh();
            mSkuSelectView.refresh();
            // Kept for the next button, which passes it to getConfirmEntity.
            mEncryptImei = encryptImei;
            mErrorImeiTv.setVisibility(View.GONE);
        } else {
            // On failure the device stage and any earlier choices stay as they were; only the
            // message is shown.
            ToastUtil.showToast(msg);
            mErrorImeiTv.setText(msg);
            mErrorImeiTv.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden whatever the result, so the stage below can be seen.
        KeyboardUtil.hideSoftInput(mImeiEdit);
        mContentSl.post(new Runnable() {
            @Override
            public void run() {
                mContentSl.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Returns early when already visible, so a repeated successful pincode check does not wipe the
     * IMEI being entered.
     */
    @Override
    public void showImeiView() {
        if (mImeiCl.getVisibility() == View.VISIBLE) {
            return;
        }
        mImeiCl.setVisibility(View.VISIBLE);
        mTitleImeiTv.setVisibility(View.VISIBLE);
        mContentImeiView.setVisibility(View.VISIBLE);
        mLineImeiView.setVisibility(View.VISIBLE);
        mCheckImeiTv.setVisibility(View.VISIBLE);
        // Starts deselected with empty text, so a new IMEI must pass the watcher's length rule
        // before it can be checked.
        mCheckImeiTv.setSelected(false);
        mClearImeiIv.setVisibility(View.GONE);
        mImeiEdit.setVisibility(View.VISIBLE);
        mImeiEdit.setText("");
        // The setText call above fires the IMEI watcher, which shows the too-short error; this
        // line hides it again, so it must stay after setText.
        mErrorImeiTv.setVisibility(View.GONE);
        mHintInputImeiView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAndRestImeiView() {
        // Returns early when already hidden, so repeated collapses from the pincode watcher do no
        // extra work.
        if (mImeiCl.getVisibility() == View.GONE) {
            return;
        }
        mImeiCl.setVisibility(View.GONE);
        mTitleImeiTv.setVisibility(View.GONE);
        mContentImeiView.setVisibility(View.GONE);
        mLineImeiView.setVisibility(View.GONE);
        mCheckImeiTv.setVisibility(View.GONE);
        mCheckImeiTv.setSelected(false);
        mClearImeiIv.setVisibility(View.GONE);
        mImeiEdit.setVisibility(View.GONE);
        mImeiEdit.setText("");
        // Must follow setText("") for the same reason as in showImeiView: the watcher has just
        // made the error visible.
        mErrorImeiTv.setVisibility(View.GONE);
        mHintInputImeiView.setVisibility(View.GONE);
    }

    @Override
    public void showSelectDeviceView() {
        // The device title's visibility stands for the whole stage, and each select view is reset
        // before it is shown.
        if (mTitleDeviceTv.getVisibility() == View.VISIBLE) {
            return;
        }
        mTitleDeviceTv.setVisibility(View.VISIBLE);
        mBrandSelectView.reset();
        mBrandSelectView.setVisibility(View.VISIBLE);
        mModelSelectView.reset();
        mModelSelectView.setVisibility(View.VISIBLE);
        mSkuSelectView.reset();
        mSkuSelectView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all three choices and deselects next, so the next button cannot use a brand or SKU
     * from an earlier IMEI. The early return means the fields are cleared only while the stage is
     * showing.
     */
    @Override
    public void hideAndRestSelectDeviceView() {
        if (mTitleDeviceTv.getVisibility() == View.GONE) {
            return;
        }
        mBrandEntity = null;
        mSelectModelEntity = null;
        mSelectSkuEntity = null;
        mTitleDeviceTv.setVisibility(View.GONE);
        mBrandSelectView.reset();
        mBrandSelectView.setVisibility(View.GONE);
        mModelSelectView.reset();
        mModelSelectView.setVisibility(View.GONE);
        mSkuSelectView.reset();
        mSkuSelectView.setVisibility(View.GONE);
        mNextTv.setSelected(false);
    }

    /**
     * 显示加载中效果
     */
    @Override
    public void showLoadingView() {
        // Calls are not counted, so a single hideLoadingView removes the overlay even after
        // several showLoadingView calls.
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.setStatus(1);
    }

    /**
     * 隐藏加载中效果
     */
    @Override
    public void hideLoadingView() {
        mBaseView.setStatus(4);
        mBaseView.setVisibility(View.GONE);
    }

}
