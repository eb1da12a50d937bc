/*
 * Builds the agreement line under the login as one spannable text in which the terms title and the
 * privacy title are clickable. A tap posts an empty fragment result under PROTOCOL_CLICK or
 * PRIVACY_CLICK to the parent fragment manager, then opens the matching terms page. isAgreed and
 * setAgreed read or set the checkbox; before the view exists, they return false or do nothing.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.platform.usercenter.account.R;
import com.platform.usercenter.support.ui.ModeMenuContainerActivity;

/**
 * The privacy block under the login: the agreement to tick and the links to the terms and the
 * privacy policy. A link's tap is told to the parent as PROTOCOL_CLICK or PRIVACY_CLICK.
 */
public class AccountPrivacyHelpFragment extends Fragment {
    private CheckBox mAgree;

    /** The help button shows only where feedback is offered. */
    public static void showHelpComponent(ImageView helpImg, boolean isFeedback, boolean isExp, boolean westernEurope) {
        // Visibility follows isFeedback alone; GONE also takes the button out of the layout.
        helpImg.setVisibility(isFeedback ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_privacy_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mAgree = view.findViewById(R.id.privacy_agree_check);
        // Padding with spaces keeps the linked titles apart from the surrounding words; link()
        // searches the message for these same padded strings.
        String terms = " " + getString(R.string.ac_ui_activity_registration_title) + " ";
        String privacy = " " + getString(R.string.ac_ui_uc_privacy_term) + " ";
        // The template takes the padded terms and privacy titles as its two format arguments.
        String message = getString(R.string.account_login__read_agree, terms, privacy);
        SpannableString text = new SpannableString(message);
        link(text, message, terms, "PROTOCOL_CLICK");
        link(text, message, privacy, "PRIVACY_CLICK");
        TextView info = view.findViewById(R.id.privacy_agree_text);
        info.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString text, String message, String part, String resultKey) {
        // The span covers the first occurrence only. If the part is absent, indexOf gives -1 and
        // setSpan throws, so the template must contain both arguments unchanged.
        int start = message.indexOf(part);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The result, with an empty bundle, reaches a listener the parent registered for
                // this key before the terms page is opened.
                getParentFragmentManager().setFragmentResult(resultKey, new Bundle());
                if ("PROTOCOL_CLICK".equals(resultKey)) {
                    ModeMenuContainerActivity.startUserTermPage(requireContext());
                } else {
                    ModeMenuContainerActivity.startPrivacyTermPage(requireContext());
                }
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public boolean isAgreed() {
        // False while the view has not been created yet.
        return mAgree != null && mAgree.isChecked();
    }

    public void setAgreed(boolean agreed) {
        if (mAgree != null) {
            mAgree.setChecked(agreed);
        }
    }
}
