package com.platform.usercenter.ui.onkey.register;

import android.os.Bundle;

import androidx.annotation.NonNull;

/** The argument of one-key registration: the calling code of the SIM's number. */
public class OneKeyRegisterFragmentArgs {
    private final String mCountryCode;

    private OneKeyRegisterFragmentArgs(String countryCode) {
        mCountryCode = countryCode;
    }

    @NonNull
    public static OneKeyRegisterFragmentArgs fromBundle(@NonNull Bundle bundle) {
        return new OneKeyRegisterFragmentArgs(bundle.getString("countryCode"));
    }

    public String getCountryCode() {
        return mCountryCode;
    }
}
