/*
 * Rebuilds the unbind page's argument from a navigation bundle, reading the parcelable stored
 * under unbindAccountBean.
 */
package com.platform.usercenter.ui.onkey.register;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.platform.usercenter.data.UnbindAccountBean;

/** The argument of the "number already registered" page: the account the number belongs to. */
public class UnBindMobileAccountFragmentArgs {
    private final UnbindAccountBean mUnbindAccountBean;

    private UnBindMobileAccountFragmentArgs(UnbindAccountBean bean) {
        mUnbindAccountBean = bean;
    }

    @NonNull
    public static UnBindMobileAccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Setting the class loader first lets the bundle unparcel UnbindAccountBean, an app class
        // the bundle's default loader may not resolve.
        bundle.setClassLoader(UnBindMobileAccountFragmentArgs.class.getClassLoader());
        return new UnBindMobileAccountFragmentArgs(bundle.getParcelable("unbindAccountBean"));
    }

    @NonNull
    public UnbindAccountBean getUnbindAccountBean() {
        return mUnbindAccountBean;
    }
}
