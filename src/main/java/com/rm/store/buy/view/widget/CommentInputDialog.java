/*
 * A reply or comment input dialog: the user types text, then presses the send view or the
 * keyboard's Done or Send action, and submit runs. submit trims the text and, if it is not empty,
 * passes it with the stored reply target to the registered OnTextSendListener, clears the field
 * and dismisses. The reply target fields are shared state: setReplyTarget writes them and sets the
 * hint, and each submit reads them. The constructor must run findViews before bindListeners.
 */
package com.rm.store.buy.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;

public class CommentInputDialog extends Dialog {


    private EditText inputEdit; //评论输入

    private View outsideView;


    /**
     * These four values are set together by setReplyTarget and passed unchanged to the listener on
     * each send. They stay in place after a send until setReplyTarget is called again.
     */
    private String reviewsNo;
    private String replyId;
    private String toUserId;
    private String toUserName;

    /**
     * This hint is shown when no reply-to name is set, and it is read from resources once in the
     * constructor.
     */
    private final String defaultHint;
    private final String atPrefix;
    private OnTextSendListener textSendListener;


    public CommentInputDialog(@NonNull Context context) {
        super(context, R.style.store_CommentDialogStyle);
        setContentView(R.layout.store_view_reviews_send_message);
        defaultHint = getContext().getString(R.string.store_reviews_your_review_slot);
        atPrefix = "@";
        // findViews must come first because bindListeners attaches a click listener to
        // outsideView, and findViews assigns it.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE and SEND both submit and consume the event.
                switch (actionId) {
                    //输入法右下角是完成
                    case EditorInfo.IME_ACTION_DONE:
                        //键盘的发送按键
                    case EditorInfo.IME_ACTION_SEND:
                        submit();
                        return true;
                }
                // Other actions return false, so the editor handles them in its usual way.
                return false;
            }
        });
        outsideView.setOnClickListener(this::onOutsideClick);
    }

    /**
     * 设置最大数量
     *
     * @param maxCommentCount 最大数量
     */
    public void setMaxLength(int maxCommentCount) {
        if (null == inputEdit) {
            return;
        }
        // Any filters already on the field are replaced by a single length cap; passing 200, for
        // example, stops input at 200 characters.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCommentCount)});
    }

    private void findViews() {
        inputEdit = findViewById(R.id.et_reviews_input_message);
        final TextView sendView = findViewById(R.id.tv_reviews_send_message);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The untrimmed length is used here, so text made only of spaces lights up the
                // send button even though submit ignores it after trimming.
                int contentCount = s.length();
                //设置发送按钮的背景及字体颜色
                sendView.setBackgroundResource(contentCount == 0 ? R.drawable.store_common_radius100_eeeeee : R.drawable.store_common_radius100_ffc915);
                sendView.setTextColor(contentCount == 0 ? getContext().getResources().getColor(R.color.store_color_888888) :
                        getContext().getResources().getColor(com.lanmenix.base.R.color.black));
            }
        });
        sendView.setOnClickListener(this::onSendClick);
        outsideView = findViewById(R.id.ll_outside_view);
    }

    private void onOutsideClick(View v) {
        // The dialog is dismissed unless the clicked view is the input container itself.
        if (v.getId() != R.id.ll_input_view) {
            dismiss();
        }
    }

    private void onSendClick(View v) {
        submit();
    }

    private void submit() {
        String content = inputEdit.getText().toString().trim();
        // Empty or whitespace-only input does nothing: the dialog stays open and the typed text is
        // kept.
        if (!TextUtils.isEmpty(content)) {
            if (null != textSendListener) {
                textSendListener.onTextSend(content, reviewsNo, replyId, toUserId, toUserName);
            }
            // The field is cleared only after a send, so text that was not sent is still there
            // when the dialog is shown again.
            inputEdit.setText("");
            dismiss();
        }
    }


    public void setReplyTarget(String reviewsNo, String toReplayId, String toUserId, String toUserName) {
        this.reviewsNo = reviewsNo;
        this.replyId = toReplayId;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        updateHint(toUserName);
    }

    private void updateHint(String toUserName) {
        if (TextUtils.isEmpty(toUserName)) {
            inputEdit.setHint(defaultHint);
        } else {
            // A name such as user1 gives the hint @user1.
            inputEdit.setHint(atPrefix+toUserName);
        }
    }


    public void setTextSendListener(OnTextSendListener onTextSendListener) {
        this.textSendListener = onTextSendListener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Zero decor padding with MATCH_PARENT width lets the dialog span the full screen width.
        // Adjust-resize makes the window resize when the soft keyboard opens instead of being
        // covered.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus is requested before super.show so the input field is the focused view as the
        // dialog appears.
        inputEdit.requestFocus();
        super.show();
    }

    public interface OnTextSendListener {
        void onTextSend(String text, String reviewsNo, String toReplayId, String toUserId, String toUserName);
    }
}
