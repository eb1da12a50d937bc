/*
 * Gets the user's consent to the terms before a login goes on, and reports it through the callback
 * as an AgreementResult. launch passes at once when the given fragment is an
 * AccountPrivacyHelpFragment that is already agreed. Otherwise it shows a dialog: agree ticks that
 * fragment, if there is one, and reports true; cancel reports false. Dialog answers carry the
 * "dialog" trace while the immediate pass carries null, which tells the two apart.
 */
package com.platform.usercenter.observer;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog;
import com.platform.usercenter.account.R;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.data.AgreementResult;
import com.platform.usercenter.ui.login.AccountPrivacyHelpFragment;

/**
 * Makes sure the user agreed to the terms before a login goes on: an agreement already ticked on
 * the privacy block passes; otherwise a dialog asks, and agreeing there ticks it.
 */
public class AccountAgreementObserver implements LifecycleObserver {
    private static final String DIALOG_SHOW_TRACE = "dialog";
    private final Fragment mFragment;
    private final Callback<AgreementResult> mCallback;

    public AccountAgreementObserver(Fragment fragment, Callback<AgreementResult> callback) {
        mFragment = fragment;
        mCallback = callback;
    }

    public void launch(Fragment privacyFragment, String scope, Object extra) {
        // Any other fragment, or null, counts as no privacy block: the dialog is always shown and
        // agreeing ticks nothing.
        AccountPrivacyHelpFragment privacy = privacyFragment instanceof AccountPrivacyHelpFragment
                ? (AccountPrivacyHelpFragment) privacyFragment : null;
        if (privacy != null && privacy.isAgreed()) {
            mCallback.callback(new AgreementResult(true, false, null, null));
            return;
        }
        // Each of the two names is padded with a space on both sides before it fills the message's
        // two format arguments.
        String message = mFragment.getString(R.string.account_login__read_agree,
                " " + mFragment.getString(R.string.ac_ui_activity_registration_title) + " ",
                " " + mFragment.getString(R.string.ac_ui_uc_privacy_term) + " ");
        new NearAlertDialog.Builder(mFragment.requireContext())
                .setTitle(R.string.account_register__read_agree_title)
                .setMessage(message)
                .setPositiveButton(R.string.ac_ui_agree, (dialog, which) -> {
                    if (privacy != null) {
                        privacy.setAgreed(true);
                    }
                    mCallback.callback(new AgreementResult(true, false, null, DIALOG_SHOW_TRACE));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        mCallback.callback(new AgreementResult(false, false, null, DIALOG_SHOW_TRACE)))
                .create()
                .show();
    }
}
