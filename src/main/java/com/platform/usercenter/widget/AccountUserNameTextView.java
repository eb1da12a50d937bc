/*
 * Shows a fixed account in a row built in code: calling code, name and a clear icon. The icon does
 * only what the listener set by the caller does, and this view never empties itself.
 */
package com.platform.usercenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.usercenter.account.R;

/**
 * The account already known to the login screen, shown fixed with a clear button that lets the
 * user type another one.
 */
public class AccountUserNameTextView extends LinearLayout {
    private final TextView mCountryCode;
    private final TextView mUserName;
    private final ImageView mClear;

    public AccountUserNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCountryCode = new TextView(context);
        // The 24-pixel right padding separates the code from the name.
        mCountryCode.setPadding(0, 0, 24, 0);
        mUserName = new TextView(context);
        mClear = new ImageView(context);
        mClear.setId(R.id.account_user_name_clear);
        mClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mCountryCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the name take the space between the code and the clear
        // icon.
        addView(mUserName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCountryCodeText(String code) {
        mCountryCode.setText(code);
        // An empty or null code hides the label entirely, which is how an email account is shown.
        mCountryCode.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
    }

    public void setUsernameText(String name) {
        mUserName.setText(name);
    }

    public String getUserName() {
        return mUserName.getText().toString();
    }

    public String getRegion() {
        // Returns the stored text even while the label is hidden, so it is empty after an empty or
        // null code was set.
        return mCountryCode.getText().toString();
    }

    public void setImgClearListener(OnClickListener listener) {
        // Replaces any earlier listener, since a view keeps one click listener.
        mClear.setOnClickListener(listener);
    }
}
