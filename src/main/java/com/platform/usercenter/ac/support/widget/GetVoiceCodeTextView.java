/*
 * Disables the view and replaces its text with a countdown that updates once a second. When the
 * timer ends, the view gets the saved text back and is enabled again. startTimer saves whatever
 * text is shown when it is called, and destory stops the count early and restores that text. A
 * listener, if one is set, hears each tick in whole seconds and then the finish.
 */
package com.platform.usercenter.ac.support.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.platform.usercenter.account.support.R;

/**
 * The "get a voice code" link: after a call was requested it counts the seconds down, then shows
 * its text again.
 */
public class GetVoiceCodeTextView extends AppCompatTextView {

    public interface CountDownStatusListener {
        void onCountDownFinish();

        void onCounting(long secondUntilFinished);
    }

    private CountDownStatusListener mListener;
    private CountDownTimer mTimer;
    private CharSequence mText;
    private boolean mCounting;

    public GetVoiceCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownStatusListener(CountDownStatusListener listener) {
        mListener = listener;
    }

    public boolean isCounting() {
        return mCounting;
    }

    public void startTimer(int seconds) {
        // Cancelling first puts the saved text back on screen. A restart in the middle of a count
        // therefore saves the original text, not the wait label.
        destory();
        mText = getText();
        mCounting = true;
        setEnabled(false);
        // seconds is widened to long before multiplying, so 60 gives 60000 ms. Each tick shows
        // millisUntilFinished / 1000, which drops the leftover milliseconds.
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.ac_ui_verify_code_wait, millisUntilFinished / 1000));
                if (mListener != null) {
                    mListener.onCounting(millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                mCounting = false;
                setEnabled(true);
                setText(mText);
                if (mListener != null) {
                    mListener.onCountDownFinish();
                }
            }
        }.start();
    }

    /**
     * When no timer is running, only the counting flag is cleared and the text is left as it is.
     */
    public void destory() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
        }
        mCounting = false;
    }
}
