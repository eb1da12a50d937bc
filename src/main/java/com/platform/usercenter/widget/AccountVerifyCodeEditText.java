/*
 * Holds a code input and a send button in one row. The host sets the button's click listener to
 * send a code and then calls startTimer. That disables the button for 60 seconds, shows the
 * seconds left on each tick, and at the end re-enables it with the resend text; the status
 * listener hears every tick and the end. mCounting tracks a running wait, and onDestroy must be
 * called when the host goes away so the timer stops.
 */
package com.platform.usercenter.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.platform.usercenter.account.R;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.support.widget.TextWatcherAdapter;

/**
 * The verification-code input with its send button, which counts down after a code was sent
 * and offers to send again when the wait is over.
 */
public class AccountVerifyCodeEditText extends LinearLayout {
    /**
     * The length of the wait in milliseconds; ticks come every 1000 ms.
     */
    private static final long WAIT_MILLIS = 60_000;

    public interface CountDownStatusListener {
        void onCountDownFinish();

        void onCounting(long secondUntilFinished);
    }

    private final EditText mInput;
    private final Button mWaitTimeButton;
    /**
     * Optional; both timer callbacks check it for null before calling.
     */
    private CountDownStatusListener mCountDownStatusListener;
    private CountDownTimer mTimer;
    /**
     * True from startTimer until the timer finishes or onDestroy cancels it.
     */
    private boolean mCounting;

    public AccountVerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setId(R.id.verify_code_input);
        mInput.setHint(R.string.ac_ui_verify_code_hint);
        mInput.setSingleLine();
        mWaitTimeButton = new Button(context);
        mWaitTimeButton.setId(R.id.verify_code_send);
        mWaitTimeButton.setText(R.string.ac_ui_verify_code_send);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mWaitTimeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputType(int type) {
        mInput.setInputType(type);
    }

    public void requestInputEditFocus() {
        mInput.requestFocus();
    }

    public View getVerifyCodeEdit() {
        return mInput;
    }

    public String getInputEditText() {
        return mInput.getText().toString().trim();
    }

    public void setWaitTimeBtnClickListener(OnClickListener listener) {
        mWaitTimeButton.setOnClickListener(listener);
    }

    /**
     * Adds a new watcher on each call rather than replacing the old one, so calling it twice
     * reports each change twice. The text is passed untrimmed.
     */
    public void setInputTextChangeListener(Callback<String> listener) {
        mInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.callback(s.toString());
            }
        });
    }

    public void setCountDownStatusListener(CountDownStatusListener listener) {
        mCountDownStatusListener = listener;
    }

    /**
     * Does not touch mCounting or the timer, so a running countdown keeps updating the text.
     */
    public void setWaitTimeButtonEnabled(boolean enabled) {
        mWaitTimeButton.setEnabled(enabled);
    }

    public boolean isCounting() {
        return mCounting;
    }

    /** Starts the wait after a code was sent: the button shows the seconds left. */
    public void startTimer() {
        // Cancels any earlier timer first, so two countdowns never update the button at the same
        // time.
        onDestroy();
        mCounting = true;
        mWaitTimeButton.setEnabled(false);
        mTimer = new CountDownTimer(WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, e.g. 59500 ms left shows 59.
                long seconds = millisUntilFinished / 1000;
                mWaitTimeButton.setText(getContext().getString(R.string.ac_ui_verify_code_wait, seconds));
                if (mCountDownStatusListener != null) {
                    mCountDownStatusListener.onCounting(seconds);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listener is told, so isCounting already reads false inside
                // onCountDownFinish.
                mCounting = false;
                mWaitTimeButton.setEnabled(true);
                mWaitTimeButton.setText(R.string.ac_ui_verify_code_resend);
                if (mCountDownStatusListener != null) {
                    mCountDownStatusListener.onCountDownFinish();
                }
            }
        }.start();
    }

    /**
     * Can be called more than once; after the first call only the flag is reset. The button stays
     * disabled with its last text, so a cancelled wait does not switch to the resend state.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mCounting = false;
    }
}
