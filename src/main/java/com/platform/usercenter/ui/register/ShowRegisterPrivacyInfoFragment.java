/*
 * Shows a modal dialog that asks the user to accept the user terms and the privacy policy before
 * registering or logging in, then reports the choice back to the hosting activity. onCreate copies
 * tracking fields from the arguments. onCreateDialog builds a dialog that cannot be dismissed by a
 * cancel or an outside tap, with two tappable links in its message. onResume uploads a page-view
 * event. Agree and cancel upload a click event, set the activity result, post a Bundle on the
 * default EventBus and finish the activity. The back key takes its own path, which posts a
 * different value and uploads no click event.
 */
package com.platform.usercenter.ui.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.heytap.nearx.uikit.internal.widget.x;
import com.heytap.nearx.uikit.widget.dialog.AlertDialog;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.account.CustomTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.observer.RegisterPrivacyInfoObserver;
import com.platform.usercenter.support.ui.ModeMenuContainerActivity;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.trace.rumtime.AutoTrace;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 用户协议弹窗
 */
public class ShowRegisterPrivacyInfoFragment extends DialogFragment {

    /**
     * Holds the arguments as read in onCreate; it is null when the fragment was created without a
     * bundle.
     */
    private Bundle mStaticInfoBundle;
    public static final String TAG = ShowRegisterPrivacyInfoFragment.class.getSimpleName();

    /**
     * The tracking fields start as empty strings, so trace uploads and the event-id comparison get
     * an empty string, never null, when nothing was supplied.
     */
    private String mLogTag = "";
    private String mScene = "";
    private String mPageType = "";
    private String mEventId = "";

    /** For re-creation by the fragment manager: the bundle comes back as the arguments. */
    public ShowRegisterPrivacyInfoFragment() {
    }

    /**
     * The statistics bundle is kept as the arguments and read in onCreate. If it is null, the
     * tracking fields stay empty strings instead of null.
     */
    public ShowRegisterPrivacyInfoFragment(Bundle staticInfoBundle) {
        setArguments(staticInfoBundle);
    }

    /**
     * Back-key path: it reports false through the result Intent and finishes the activity without
     * uploading a click event, unlike result(false).
     */
    private void backAction() {
        final Bundle extra = new Bundle();
        extra.putBoolean("key_next_action_inner_value", false);
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_next_action_inner_value", false));
        requireActivity().finish();
    }

    public static ShowRegisterPrivacyInfoFragment newInstance(Bundle staticInfoBundle) {
        ShowRegisterPrivacyInfoFragment fragment = new ShowRegisterPrivacyInfoFragment(staticInfoBundle);
        return fragment;
    }

    /**
     * 用户操作结果处理
     *
     * @param result
     */
    private void result(boolean result) {
        //静态事件统计
        staticBtnResult(result);

        final Bundle extra = new Bundle();
        extra.putBoolean("key_next_action_inner_value", result);
        // The result code is RESULT_OK whether the user agreed or not; the caller has to read the
        // boolean extra to learn the choice.
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_next_action_inner_value", result));

        Bundle bundle = new Bundle();
        // EventBus listeners get "1" under key_register for agree and "-1" for cancel; the back
        // key posts "finishThirdActivity" under the same key instead.
        bundle.putString("key_register", result ? "1" : "-1");
        EventBus.getDefault().post(bundle);

        // Finishing comes after setResult and the post, so the result and the event are both in
        // place before the activity closes.
        requireActivity().finish();
    }

    private void staticBtnResult(boolean isAgreePrivacy) {
        String key = isAgreePrivacy ? RegisterPrivacyInfoObserver.KEY_STATIC_PROTOCOL_AGREE_BTN
                : RegisterPrivacyInfoObserver.KEY_STATIC_PROTOCOL_CANCEL_BTN;
        // The event id picks the click key. When it equals the create-account protocol id,
        // ignoring case, the create-account agree and cancel keys replace the generic ones. An
        // empty id keeps the generic keys.
        if (RegisterPrivacyInfoObserver.CREATE_ACCOUNT_PROTOCOL.equalsIgnoreCase(mEventId)) {
            key = isAgreePrivacy ? RegisterPrivacyInfoObserver.KEY_STATIC_CREATE_ACCOUNT_PROTOCOL_AGREE_BTN
                    : RegisterPrivacyInfoObserver.KEY_STATIC_CREATE_ACCOUNT_PROTOCOL_CANCEL_BTN;
        }
        AutoTrace.Companion.get().upload(
                CustomTrace.registerPrivacyClick(key, mPageType, mLogTag, mScene)
        );
    }

    /**
     * 协议页面展示
     */
    private void staticPageResult() {
        AutoTrace.Companion.get().upload(CustomTrace.registerPrivacyView(mEventId, mPageType, mLogTag, mScene));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStaticInfoBundle = getArguments();
        if (mStaticInfoBundle != null) {
            // Each key that is absent from the bundle falls back to an empty string.
            mLogTag = mStaticInfoBundle.getString(RegisterPrivacyInfoObserver.KEY_STATIC_LOG_TAG, "");
            mScene = mStaticInfoBundle.getString(RegisterPrivacyInfoObserver.KEY_STATIC_SCENE, "");
            mPageType = mStaticInfoBundle.getString(RegisterPrivacyInfoObserver.KEY_STATIC_PAGE_TYPE, "");
            mEventId = mStaticInfoBundle.getString(RegisterPrivacyInfoObserver.KEY_STATIC_EVENT_ID, "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PrivacyAgreementView container = new PrivacyAgreementView(requireActivity());
        String productName = getString(R.string.ac_ui_activity_registration_title);
        String privacyString = getString(R.string.ac_ui_uc_privacy_term);
        // The scene "login" selects the login wording; any other scene, including an empty one,
        // gets the register wording. Each name is padded with one space on each side, and the same
        // padded text is later searched for in the formatted message to place its link.
        container.setMessageLinkString(
                "login".equals(mScene) ? R.string.account_login__read_agree : R.string.account_register__read_agree,
                " " + productName + " ",
                BaseTypeSpannableStrClickListener.TYPE_USER_TERM,
                " " + privacyString + " ",
                BaseTypeSpannableStrClickListener.TYPE_PRIVACY_TERM,
                new BaseTypeSpannableStrClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == BaseTypeSpannableStrClickListener.TYPE_USER_TERM) {
                            ModeMenuContainerActivity.startUserTermPage(BaseApp.mContext);
                        } else if (type == BaseTypeSpannableStrClickListener.TYPE_PRIVACY_TERM) {
                            ModeMenuContainerActivity.startPrivacyTermPage(BaseApp.mContext);
                        }
                    }
                });
        // The dialog cannot be cancelled and ignores outside taps, so the only ways out are the
        // two buttons and the back key handled below.
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(container)
                .setTitle(getString(R.string.account_register__read_agree_title))
                .setCancelable(false)
                .setPositiveButton(R.string.ac_ui_agree, (dlg, which) -> result(true))
                .setNegativeButton(R.string.cancel, (dlg, which) -> result(false))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only the key-up of back is acted on. Acting on both down and up would run the back
            // path twice for one press.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                Bundle bundle = new Bundle();
                // This event is posted before backAction finishes the activity.
                bundle.putString("key_register", "finishThirdActivity");
                EventBus.getDefault().post(bundle);
                backAction();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        UCLogUtil.i(TAG, "onCreateView");
        Window window = requireActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim is set on the host activity's window, not on the dialog's window: 0.4 dim with
        // the dim-behind flag turned on.
        params.dimAmount = 0.4f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the page-view event is uploaded again each time the screen
        // returns to the foreground, and any open soft keyboard is hidden.
        staticPageResult();
        KeyboardUtils.hideSoftInput(requireActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        //解决点击dialog之外，点击事件的透传问题
        Dialog dialog = getDialog();
        // The dialog and its window are both checked because either can be null here.
        if (dialog != null && dialog.getWindow() != null) {
            ViewGroup viewGroup = dialog.getWindow().findViewById(android.R.id.content);
            if (viewGroup != null) {
                // Setting a click listener, even a null one, marks the content view clickable.
                // Taps on it are then consumed instead of reaching the views beneath.
                viewGroup.setOnClickListener(null);
            }
        }
    }

    /**
     * Message area of the dialog. Every constructor inflates the layout into this view.
     * setMessageLinkString then turns two substrings of a formatted message into colored,
     * clickable ranges.
     */
    private static class PrivacyAgreementView extends LinearLayout {

        public PrivacyAgreementView(Context context) {
            super(context);
            init();
        }

        public PrivacyAgreementView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public PrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_view_privacy_info, this);
        }

        private void linkSet(SpannableStringBuilder stringBuilder, String message, String spannableStr,
                             final int clickType, final BaseTypeSpannableStrClickListener listener) {
            // Only the first occurrence is used. If the text is not found, start is -1 and setSpan
            // throws. If the text starts at index 10 and is 7 characters long, the span covers 10
            // to 17, with the end excluded.
            int start = message.indexOf(spannableStr);
            int end = start + spannableStr.length();
            x clickableSpan = new x(getContext()) {

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the theme's primary color with no underline and no
                    // shadow, on top of whatever the parent class draws.
                    ds.setColor(ContextCompat.getColor(PrivacyAgreementView.this.getContext(), R.color.nx_color_primary_color));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            clickableSpan.setStatusBarClickListener(new x.a() {
                @Override
                public void onClick() {
                    // With a null listener this callback does nothing; otherwise it passes this
                    // link's type on, so one listener can serve both links.
                    if (listener != null) {
                        listener.onClick(clickType);
                    }
                }
            });

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link outside it.
            stringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public void setMessage(CharSequence text) {
            ((TextView) findViewById(R.id.color_security_alertdailog_message)).setText(text);
        }

        public void setMessageLinkString(int smsId, String firstString, int firstClickType, String secondString, int secondClickType,
                                         final BaseTypeSpannableStrClickListener listener) {
            // Both padded names go in as format arguments, so they appear in the message text
            // where linkSet can find them. If the same text appeared more than once, only its
            // first copy would get a link.
            String message = getResources().getString(smsId, firstString, secondString);
            TextView tv = findViewById(R.id.color_security_alertdailog_message);
            SpannableStringBuilder info = new SpannableStringBuilder(message);
            linkSet(info, message, firstString, firstClickType, listener);
            linkSet(info, message, secondString, secondClickType, listener);
            tv.setText(info);
            // 在TextVie上设置长按时ClickableSpan的颜色为透明，消除长按时的背景色
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }

    }

    /**
     * PrivacyAgreementView calls onClick(int) with TYPE_USER_TERM or TYPE_PRIVACY_TERM to say
     * which link was tapped. The no-argument onClick that x.a declares is left empty.
     */
    private static abstract class BaseTypeSpannableStrClickListener implements x.a {
        public static final int TYPE_USER_TERM = 1;
        public static final int TYPE_PRIVACY_TERM = 2;

        public abstract void onClick(int clickType);

        @Override
        public void onClick() {
        }
    }
}
