/*
 * A single-line text field whose input is masked as a password.
 */
package com.platform.usercenter.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The password input of the login screens. */
public class AccountPassWordEditText extends AppCompatEditText {

    public AccountPassWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public String getInputContent() {
        // Gives an empty string instead of null when there is no text, so callers can read it
        // without a null check.
        return getText() == null ? "" : getText().toString();
    }
}
