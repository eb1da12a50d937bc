package com.platform.usercenter.ui.register;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The arguments of the code page of registration: the account (phone or email), its type
 * ("mobile" or "email"), the calling code and the step after the code (REGISTER or REBIND).
 */
public class RegisterWithSmsFragmentArgs {
    private final Bundle mArguments;

    private RegisterWithSmsFragmentArgs(Bundle arguments) {
        mArguments = arguments;
    }

    @NonNull
    public static RegisterWithSmsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(RegisterWithSmsFragmentArgs.class.getClassLoader());
        return new RegisterWithSmsFragmentArgs(bundle);
    }

    @NonNull
    public static Bundle toBundle(String account, String type, String phoneCountryCode, String nextStep) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("type", type);
        bundle.putString("phoneCountryCode", phoneCountryCode);
        bundle.putString("nextStep", nextStep);
        return bundle;
    }

    public String getAccount() {
        return mArguments.getString("account");
    }

    public String getType() {
        return mArguments.getString("type");
    }

    public String getPhoneCountryCode() {
        return mArguments.getString("phoneCountryCode");
    }

    public String getNextStep() {
        return mArguments.getString("nextStep");
    }
}
