/*
 * A dialog that offers return and exchange buttons. showOptions picks the title and the visible
 * buttons from the pending flag and the type, then shows the dialog. Each button closes the dialog
 * first and then calls the listener.
 */
package com.rm.store.user.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;

/**
 * Asks for a return or an exchange. type 0 offers both, 1 a return, 2 an exchange; a pending
 * request of that type is only shown. The exchange is the first option, the return the second.
 */
public class ReturnOrExchangeDialog extends EdgeInsetsDialog {
    private final TextView mTitleTv;
    private final TextView mReturnTv;
    private final TextView mExchangeTv;
    /**
     * A single listener; both setters replace it.
     */
    private ReturnOrExchangeListener mListener;

    /**
     * Callers implement the pair they use: onFirstOption/onSecondOption or onExchange/onReturn.
     */
    public interface ReturnOrExchangeListener {
        /**
         * All four defaults are empty, so the pair a caller does not override does nothing when a
         * button calls both.
         */
        default void onFirstOption() {
        }

        default void onSecondOption() {
        }

        default void onExchange() {
        }

        default void onReturn() {
        }
    }

    public ReturnOrExchangeDialog(Activity activity) {
        super(activity);
        View view = initView();
        setContentView(view);
        mTitleTv = view.findViewById(R.id.tv_title);
        mReturnTv = view.findViewById(R.id.tv_return);
        mExchangeTv = view.findViewById(R.id.tv_exchange);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        // Cancelled first; then onExchange and onFirstOption are both called, in that order.
        mExchangeTv.setOnClickListener(v -> {
            cancel();
            if (mListener != null) {
                mListener.onExchange();
                mListener.onFirstOption();
            }
        });
        // Same order for the return button: onReturn, then onSecondOption.
        mReturnTv.setOnClickListener(v -> {
            cancel();
            if (mListener != null) {
                mListener.onReturn();
                mListener.onSecondOption();
            }
        });
    }

    @Override
    public View initView() {
        // Inflated without a parent; the constructor passes the view to setContentView.
        return LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_return_or_exchange, null, false);
    }

    public void setListener(ReturnOrExchangeListener listener) {
        mListener = listener;
    }

    public void setOnReturnOrExchangeListener(ReturnOrExchangeListener listener) {
        mListener = listener;
    }

    public void showOptions(boolean isPending, int type) {
        // A pending request hides both buttons, leaving only close. Type 2 gives the
        // exchange-applied title, and any other type the return-applied one.
        if (isPending) {
            mTitleTv.setText(type == 2 ? R.string.store_already_apply_exchange : R.string.store_already_apply_return);
            mReturnTv.setVisibility(View.GONE);
            mExchangeTv.setVisibility(View.GONE);
        } else {
            // When not pending, type 1 shows only return, type 2 only exchange, and 0 or any other
            // value shows both under the combined title.
            mTitleTv.setText(type == 1 ? R.string.store_return : type == 2 ? R.string.store_exchange_goods : R.string.store_return_or_exchange);
            mReturnTv.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
            mExchangeTv.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        }
        show();
    }

    public void showWithType(boolean isPending, int type) {
        showOptions(isPending, type);
    }
}
