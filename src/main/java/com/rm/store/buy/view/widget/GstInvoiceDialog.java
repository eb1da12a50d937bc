/*
 * A bottom sheet for entering a GSTIN, a business name and a PAN card number for a delivery
 * address. When the GSTIN reaches 15 characters with no lowercase letters, a check request starts,
 * and its reply fills in the business name. The confirm view acts only while refreshConfirmState
 * has left it selected; confirming posts the three values with addressId to a save endpoint. A
 * successful save stores the posted entity in pendingEntity and cancels the dialog, so callers
 * read getPendingEntity after it closes, and show clears it again. A layout listener pulls the
 * content to the top while the root view is much shorter than the screen, and cancel disposes both
 * request subscriptions.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import response.ResponseParser;
import app.constants.ResultCallback;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.KeyboardUtil;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import io.reactivex.disposables.Disposable;

/**
 * - GST支付方式，填写gstin号码修改弹窗
 */
public class GstInvoiceDialog extends EdgeInsetsDialog {

    /**
     * 内容布局
     */
    private ConstraintLayout contentLayout;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * gst号输入框
     */
    private EditText gstinEdit;

    /**
     * 错误提示
     */
    private TextView gstinErrorHint;

    /**
     * 企业名
     */
    private TextView businessNameView;

    /**
     * pan card 号码
     */
    private EditText cardNumEdit;

    /**
     * 确定
     */
    private TextView confirmButton;

    /**
     * 选择项
     */
    private PlaceOrderInGstEntity pendingEntity;

    /**
     * 页面状态视图
     */
    private LoadBaseView loadView;

    /**
     * 收货地址id
     */
    private String addressId = "";

    /**
     * This is the subscription of the latest save request. Each new save disposes the previous
     * one, so only the newest reply is handled.
     */
    private Disposable saveDisposable;

    /**
     * This is the subscription of the latest GSTIN check request, handled the same way as
     * saveDisposable.
     */
    private Disposable queryDisposable;

    /**
     * It is kept as one instance so onLayoutChanged can remove it and addLayoutListener can add
     * the same listener back.
     */
    private View.OnLayoutChangeListener layoutListener;

    public GstInvoiceDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        layoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        };
        setContentView(initView());
    }

    public void setInitialData(PlaceOrderInGstEntity defaultInGstEntity, String addressId) {
        // addressId is sent with both requests, and saveInvoice sends nothing while it is empty.
        this.addressId = addressId;
        // Setting the GSTIN text runs its TextWatcher, so a stored 15-character number with no
        // lowercase letters starts a check request straight away. Prefill happens only when a
        // GSTIN is present; otherwise all three fields are cleared.
        if (null != defaultInGstEntity && !TextUtils.isEmpty(defaultInGstEntity.gstNo)) {
            gstinEdit.setText(defaultInGstEntity.gstNo);
            businessNameView.setText(defaultInGstEntity.businessName);
            cardNumEdit.setText(defaultInGstEntity.panCardNumber);
        } else {
            gstinEdit.setText("");
            businessNameView.setText("");
            cardNumEdit.setText("");
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Disposing here stops replies from arriving after the dialog closes. A successful save
        // also closes the dialog through this method.
        EventBus.getInstance().dispose(queryDisposable, saveDisposable);
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_in_gst_edit, null, false);
        rootView = root;
        // The listener is attached before the first layout pass, so that first layout already sets
        // the top margin.
        rootView.addOnLayoutChangeListener(layoutListener);
        contentLayout = root.findViewById(R.id.view_content);
        TextView titleView = root.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        root.findViewById(R.id.iv_close).setOnClickListener(view -> {
            cancel();
        });
        //输入gstin号
        gstinEdit = root.findViewById(R.id.edit_gstin);
        gstinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //包含小写字母
                if (gstinEdit.getText().toString().matches(".*[a-z].*")) {
                    gstinErrorHint.setVisibility(View.VISIBLE);
                    confirmButton.setSelected(false);
                    return;
                } else {
                    gstinErrorHint.setVisibility(View.GONE);
                }
                refreshConfirmState();
                if (null == s) {
                    return;
                }
                String inputGstNum = s.toString();
                if (TextUtils.isEmpty(inputGstNum)) {
                    return;
                }
                // The check request starts only at exactly 15 characters, the same length
                // refreshConfirmState requires. Typing the 14th character does nothing; the 15th
                // hides the keyboard, shows loading and sends the query.
                if (inputGstNum.length() == 15) {
                    KeyboardUtil.hideSoftInput(gstinEdit);
                    showLoading();
                    queryGst(inputGstNum);
                }
            }
        });
        gstinErrorHint = root.findViewById(R.id.tv_gstin_error_hint);
        //企业名称
        businessNameView = root.findViewById(R.id.tv_business_name);
        //小卡号
        cardNumEdit = root.findViewById(R.id.edit_card_num);
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the PAN card number only re-evaluates whether confirm is enabled.
                refreshConfirmState();
            }
        });
        //确定
        confirmButton = root.findViewById(R.id.tv_confirm);
        confirmButton.getPaint().setFakeBoldText(true);
        confirmButton.setOnClickListener(v -> {
            saveInvoiceConfirmClick(v);
        });
        loadView = root.findViewById(R.id.view_base);
        // The transparent loading background keeps the form visible under the loading indicator.
        loadView.getLoadingView().setBackgroundColor(getContext().getResources().getColor(com.lanmenix.base.R.color.transparent));
        return root;
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed before the margin changes and added back one message-loop turn
        // later through post. This keeps the layout pass that setLayoutParams triggers from
        // calling this handler again.
        rootView.removeOnLayoutChangeListener(layoutListener);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        //根布局高度小于屏幕高度的3/4时顶部间距为0，否则为136dp
        float isSoftInput = ScreenUtils.getScreenHeight() - v.getHeight();
        // Example: on a 2400 px screen with a 1600 px root view, the difference is 800, which is
        // above the 600 px quarter, so the margin becomes 0. With a 2300 px root view, the
        // difference is 100, so the margin stays at 136 dp.
        if (isSoftInput > (ScreenUtils.getScreenHeight() / 4.0f)) {
            params.topMargin = 0;
        } else {
            params.topMargin = ResourceUtils.dp2px(136f);
        }
        contentLayout.setLayoutParams(params);
        rootView.post(this::addLayoutListener);
    }

    private void addLayoutListener() {
        rootView.addOnLayoutChangeListener(layoutListener);
    }

    private void saveInvoiceConfirmClick(View v) {
        // The selected state is the enabled flag that refreshConfirmState sets, so taps on an
        // unselected confirm view are ignored.
        if (!confirmButton.isSelected()) {
            return;
        }
        String gstNo = gstinEdit.getText().toString().trim();
        String businessName = businessNameView.getText().toString().trim();
        String panCardNumber = cardNumEdit.getText().toString().trim();
        KeyboardUtil.hideSoftInput(gstinEdit);
        showLoading();
        saveInvoice(gstNo, businessName, panCardNumber);
    }

    private void saveInvoice(String gstNo, String businessName, String panCardNumber) {
        // If any value is empty, including a missing addressId, the method only hides the loading
        // view and sends nothing; the dialog stays open.
        if (TextUtils.isEmpty(gstNo) || TextUtils.isEmpty(businessName) || TextUtils.isEmpty(panCardNumber) || TextUtils.isEmpty(addressId)) {
            showSuccessView();
            return;
        }
        if (null != saveDisposable) {
            saveDisposable.dispose();
        }
        // A new entity is built for each save, and the success handler captures it to hand to
        // pendingEntity.
        PlaceOrderInGstEntity postEntity = new PlaceOrderInGstEntity();
        postEntity.gstNo = gstNo;
        postEntity.businessName = businessName;
        postEntity.panCardNumber = panCardNumber;
        postEntity.addressId = addressId;
        saveDisposable = NetworkClient.getInstance()
                .post(ApiUrlBuilder.getInstance().buildUrl("v2/user/gst/invoice/save"), JsonUtils.toJson(postEntity))
                .subscribe(result -> {
                            onSaveResult(postEntity, result);
                        }
                        , throwable -> {
                            onSaveError(throwable);
                        });
    }

    private void showLoading() {
        if (null == loadView) {
            return;
        }
        // Request paths pair this method with showSuccessView in their success and error handlers.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
    }

    private void onSaveResult(PlaceOrderInGstEntity postEntity, String data) throws Exception {
        ResponseParser.parse(data, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.show(msg);
                showSuccessView();
            }

            @Override
            public void onSuccess(StoreResponseEntity successResEntity) {
                if (null == loadView) {
                    return;
                }
                // The posted entity, marked isCheck, becomes the dialog's result. cancel then
                // closes the sheet and disposes the requests.
                pendingEntity = postEntity;
                pendingEntity.isCheck = true;
                showSuccessView();
                GstInvoiceDialog.this.cancel();
            }
        });
    }

    private void onSaveError(Throwable throwable) throws Exception {
        ToastUtil.show(throwable.getMessage());
        showSuccessView();
    }

    @Override
    public void show() {
        // The reset runs after showing, so a result from an earlier showing is not returned.
        // getPendingEntity is non-null only after a save succeeds during the current showing.
        super.show();
        pendingEntity = null;
    }

    public PlaceOrderInGstEntity getPendingEntity() {
        return pendingEntity;
    }

    private void queryGst(String inputGstNum) {
        if (TextUtils.isEmpty(inputGstNum)) {
            return;
        }
        if (null != queryDisposable) {
            queryDisposable.dispose();
        }
        PlaceOrderInGstEntity postEntity = new PlaceOrderInGstEntity();
        postEntity.gstNo = inputGstNum;
        postEntity.addressId = addressId;
        queryDisposable = NetworkClient.getInstance()
                .post(ApiUrlBuilder.getInstance().buildUrl("v2/user/gst/invoice/check"), JsonUtils.toJson(postEntity))
                .subscribe(result -> {
                            onQueryResult(result);
                        }
                        , throwable -> {
                            onQueryError(throwable);
                        });
    }

    private void onQueryResult(String data) throws Exception {
        ResponseParser.parse(data, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.show(msg);
                showSuccessView();
            }

            @Override
            public void onSuccess(StoreResponseEntity successResEntity) {
                if (null == loadView) {
                    return;
                }
                // The reply's data string is parsed into the same entity type, and only its
                // businessName is used. A null parse result leaves the fields unchanged.
                PlaceOrderInGstEntity resEntity = JsonUtils.fromJson(successResEntity.getStringData(), PlaceOrderInGstEntity.class);
                if (null != resEntity) {
                    businessNameView.setText(resEntity.businessName);
                    refreshConfirmState();
                }
                showSuccessView();
            }
        });
    }

    private void onQueryError(Throwable throwable) throws Exception {
        ToastUtil.show(throwable.getMessage());
        showSuccessView();
    }

    private void refreshConfirmState() {
        String gstinContent = gstinEdit.getText().toString().trim();
        String businessName = businessNameView.getText().toString().trim();
        String cardNum = cardNumEdit.getText().toString().trim();
        // Confirm is enabled only when the trimmed GSTIN has exactly 15 characters and the
        // business name and PAN card number are not empty. Lowercase letters are checked by the
        // GSTIN watcher, not here.
        boolean isCanConfirm = !TextUtils.isEmpty(gstinContent) && gstinContent.length() == 15
                && !TextUtils.isEmpty(businessName) && !TextUtils.isEmpty(cardNum);
        confirmButton.setSelected(isCanConfirm);
    }

    private void showSuccessView() {
        if (null == loadView) {
            return;
        }
        loadView.setState(4);
        loadView.setVisibility(View.GONE);
    }
}
