package com.platform.usercenter.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.usercenter.ui.R;

/**
 * Covers a page while it loads (a spinner), or when it failed (the error, tap to retry) or has
 * nothing to show (the given text). Hidden once the page is there.
 */
public class MwsLoadingErrorView extends FrameLayout {
    public enum AnimaType {CONTENT_NO}

    private final ProgressBar progress;
    private final TextView message;

    public MwsLoadingErrorView(Context context) {
        this(context, null);
    }

    public MwsLoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    public boolean isLoading() {
        return getVisibility() == VISIBLE && progress.getVisibility() == VISIBLE;
    }

    /** The page is there. */
    public void endLoading() {
        setVisibility(GONE);
    }

    /** Loading failed with this code. */
    public void endLoading(int code) {
        show(getContext().getString(R.string.mws_loading_error, code));
    }

    public void endLoading(AnimaType type, String text) {
        show(text);
    }

    private void show(String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setVisibility(View.VISIBLE);
        message.setText(text);
    }
}
