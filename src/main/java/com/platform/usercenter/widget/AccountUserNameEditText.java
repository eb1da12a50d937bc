/*
 * Builds a horizontal row in code: a tappable calling-code label and a single-line input that
 * fills the rest. After each edit it classifies the trimmed text, hides the calling code for an
 * email, and passes the text and its kind to the callback. getRegion and the label's visibility
 * use the same classification, so what callers read matches what is shown.
 */
package com.platform.usercenter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.usercenter.ac.utils.PatternUtils;
import com.platform.usercenter.account.R;
import com.platform.usercenter.support.widget.TextWatcherAdapter;

/**
 * The account input of the login screens: a country calling code (tap to change it) before the
 * phone number, email or account name. Each change reports the kind of account typed.
 */
public class AccountUserNameEditText extends LinearLayout {
    /**
     * The kinds returned by type and passed to onLoginTypeChanged.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ACCOUNT = 3;

    public interface OnOperatorCallback {
        void onCountryCodeClick();

        void onLoginTypeChanged(String accountName, int type);
    }

    private final TextView mCountryCode;
    private final EditText mUserName;
    /**
     * May be null; both the tap handler and the edit handler check it before calling.
     */
    private OnOperatorCallback mCallback;

    public AccountUserNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCountryCode = new TextView(context);
        mCountryCode.setId(R.id.account_country_code);
        // Shows the default code until setCountryCodeText replaces it.
        mCountryCode.setText(R.string.ac_ui_default_country_code);
        mCountryCode.setPadding(0, 0, 24, 0);
        mCountryCode.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCountryCodeClick();
            }
        });
        mUserName = new EditText(context);
        mUserName.setId(R.id.account_user_name_edit);
        mUserName.setHint(R.string.ac_ui_account_hint);
        mUserName.setSingleLine();
        mUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mUserName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is updated before the callback, so the caller already sees the row
                // matching the new kind.
                updateCountryCode();
                if (mCallback != null) {
                    // Passes the untrimmed text but classifies the trimmed one, so " 123 " is
                    // reported as " 123 " with TYPE_MOBILE.
                    mCallback.onLoginTypeChanged(s.toString(), type(getUserName()));
                }
            }
        });
        addView(mCountryCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the input take all the width the label leaves.
        addView(mUserName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Empty or null text gives TYPE_NONE. The email test runs before the digit test, so text the
     * email pattern accepts is always TYPE_EMAIL. Otherwise "13800001111" gives TYPE_MOBILE and
     * "user_1" gives TYPE_ACCOUNT.
     */
    static int type(String name) {
        if (TextUtils.isEmpty(name)) {
            return TYPE_NONE;
        }
        if (PatternUtils.matchEmailSimple(name)) {
            return TYPE_EMAIL;
        }
        return TextUtils.isDigitsOnly(name) ? TYPE_MOBILE : TYPE_ACCOUNT;
    }

    /** The calling code belongs to phone numbers only. */
    private void updateCountryCode() {
        mCountryCode.setVisibility(type(getUserName()) == TYPE_EMAIL ? View.GONE : View.VISIBLE);
    }

    public void setCountryCodeText(String code) {
        mCountryCode.setText(code);
    }

    public String getUserName() {
        // Trimmed, so leading or trailing spaces never reach the server check.
        return mUserName.getText().toString().trim();
    }

    /** The calling code of a phone number; empty for an email. */
    public String getRegion() {
        // Reads the label's text as shown, so it is the default code until a country is picked.
        return type(getUserName()) == TYPE_EMAIL ? "" : mCountryCode.getText().toString();
    }

    public void setOnOperatorCallback(OnOperatorCallback callback) {
        mCallback = callback;
    }

    public void requestInputFocus() {
        mUserName.requestFocus();
    }

    public View getUsernameEdit() {
        return mUserName;
    }
}
