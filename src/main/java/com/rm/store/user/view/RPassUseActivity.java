/*
 * Lets the user type a card code and redeem it, which then opens a product detail or product list
 * screen. Every text change removes spaces from the code and passes it to the presenter's
 * checkRPass. The use button calls useRPass only while it is selected. The presenter reports back
 * through the contract methods: refreshEditLineView colors the underline and toggles the error
 * text, refreshAddTvState selects the button, and each navigation callback starts its target
 * screen and finishes this one. Errors show either as a toast or as inline text under the field.
 */
package com.rm.store.user.view;

import annotation.PageIdAnnotation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.base.util.KeyboardUtil;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.user.contract.RPassUseContract;
import com.rm.store.user.present.RPassUsePresent;

/**
 * r card使用
 */
@PageIdAnnotation(pid = "rpass_use")
public class RPassUseActivity extends StoreBaseActivity implements RPassUseContract.View {

    /**
     * Assigned in setPresenter; the presenter created in init registers as a lifecycle observer.
     */
    private RPassUsePresent mPresent;
    private EditText mUseEdit;
    private TextView mUseTv;
    private View mEditLineView;
    private ImageView mEditClearIv;
    private TextView mErrorTv;
    private LoadBaseView mBaseView;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RPassUseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getLifecycle().addObserver(new RPassUsePresent(this));
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // Touching anywhere on the root drops focus and hides the keyboard; returning false lets
        // the touch continue to the views below.
        findViewById(R.id.fl_all).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mUseEdit.clearFocus();
                KeyboardUtil.hideSoftInput(mUseEdit);
                return false;
            }
        });
        mUseEdit = findViewById(R.id.edit_use);
        mUseEdit.addTextChangedListener(new TextWatcher() {

            private boolean mSkipChange = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The checked code has outer whitespace and every inner space removed, so "AB 12"
                // is checked as "AB12".
                String cardPassStr = editable.toString().trim().replace(" ", "");
                mSkipChange = false;
                mPresent.checkRPass(cardPassStr);
                // The clear icon and button color depend only on trimmed text, so a field holding
                // only spaces counts as empty. mEditClearIv and mUseTv are assigned later in
                // initViews, before any text change can arrive.
                mEditClearIv.setVisibility(TextUtils.isEmpty(editable.toString().trim()) ? View.GONE : View.VISIBLE);
                mUseTv.setTextColor(TextUtils.isEmpty(editable.toString().trim()) ?
                        getResources().getColor(R.color.store_color_999999) : getResources().getColor(com.lanmenix.base.R.color.black));
            }
        });

        mEditLineView = findViewById(R.id.view_line_edit);
        mEditClearIv = findViewById(R.id.iv_edit_clear);
        // Clearing the text also fires afterTextChanged with an empty code; type 0 then resets the
        // underline and hides the error text.
        mEditClearIv.setOnClickListener(view -> {
            mUseEdit.setText("");
            refreshEditLineView(0);
        });

        mErrorTv = findViewById(R.id.tv_error);
        mErrorTv.setVisibility(View.GONE);

        mUseTv = findViewById(R.id.tv_use_now);
        // Acts only while the button is selected, a state set through refreshAddTvState; the code
        // sent here is trimmed but keeps its inner spaces.
        mUseTv.setOnClickListener(view -> {
            if (mUseTv.isSelected()) {
                mPresent.useRPass(mUseEdit.getText().toString().trim());
            }
        });

        mBaseView = findViewById(R.id.view_base);
        // A color value of 0 is fully transparent, so the loading view does not paint over the
        // screen behind it.
        mBaseView.getLoadingView().setBackgroundColor(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_r_pass_use);
    }

    @Override
    public void setPresenter(BasePresenter present) {
        mPresent = (RPassUsePresent) present;

    }

    /**
     * Type 2 uses store_color_fe122f and shows the error text. Type 1 uses store_color_666666 and
     * hides it. Type 0 and any other value use store_color_eeeeee and hide it.
     */
    @Override
    public void refreshEditLineView(int type) {
        switch (type) {
            case 2:
                mEditLineView.setBackgroundColor(getResources().getColor(R.color.store_color_fe122f));
                mErrorTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                mEditLineView.setBackgroundColor(getResources().getColor(R.color.store_color_666666));
                mErrorTv.setVisibility(View.GONE);
                break;
            case 0:
                mEditLineView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
                mErrorTv.setVisibility(View.GONE);
                break;
            default:
                mEditLineView.setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
                mErrorTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshAddTvState(boolean isSelected) {
        mUseTv.setSelected(isSelected);
    }

    @Override
    public void toProductDetailActivity(String productId, String realmeCode) {
        // Passes an empty second argument and the source "rpass", then finishes so going back
        // skips this screen.
        ProductDetailActivity.start(this, productId, "", realmeCode, "rpass");
        finish();
    }

    @Override
    public void toProductListActivity(String realmeCode) {
        ProductListActivity.start(this, realmeCode);
        finish();
    }

    @Override
    public void showLoadingView() {
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showErrorView(boolean needToast, String errorMsg) {
        // The base view is hidden first. An empty message stops here with no further feedback.
        // Otherwise the message is toasted, or written into the inline error text without changing
        // the underline color.
        mBaseView.showWithState(4);
        mBaseView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        if (needToast) {
            ToastUtil.showMessage(errorMsg);
        } else {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorMsg);
        }
    }

    @Override
    public void showSuccessView() {
        mBaseView.showWithState(4);
        mBaseView.setVisibility(View.GONE);
    }

}
