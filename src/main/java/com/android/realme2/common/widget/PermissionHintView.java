package com.android.realme2.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.community.R;

/**
 * Tells what a permission asked for next is used for.
 */
public class PermissionHintView extends AppCompatTextView {

    public PermissionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void showExternalHint() {
        setText(R.string.str_permission_external_hint);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
