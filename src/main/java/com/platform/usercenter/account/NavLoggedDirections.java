package com.platform.usercenter.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

/**
 * The global actions of the login graph (nav_logged): the set-password page and the age and area
 * page, as the navigation's Safe Args would write them.
 */
public class NavLoggedDirections {
    private NavLoggedDirections() {
    }

    @NonNull
    public static ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(boolean isSetPwd, @NonNull String from) {
        return new ActionGlobalFullLoginSetPwd(isSetPwd, from);
    }

    @NonNull
    public static ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(boolean needRegister) {
        return new ActionGlobalRegisterAgeAreaPassFragment(needRegister);
    }

    /** To the set-password page: whether it may be skipped (isSetPwd) and the step it came from. */
    public static class ActionGlobalFullLoginSetPwd implements NavDirections {
        private final boolean isSetPwd;
        private final String from;

        private ActionGlobalFullLoginSetPwd(boolean isSetPwd, @NonNull String from) {
            if (from == null) {
                throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
            }
            this.isSetPwd = isSetPwd;
            this.from = from;
        }

        @Override
        public int getActionId() {
            return R.id.action_global_full_login_set_pwd;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPwd", isSetPwd);
            bundle.putString("from", from);
            return bundle;
        }
    }

    /** To the age and area page: whether the account is still to be registered. */
    public static class ActionGlobalRegisterAgeAreaPassFragment implements NavDirections {
        private final boolean needRegister;

        private ActionGlobalRegisterAgeAreaPassFragment(boolean needRegister) {
            this.needRegister = needRegister;
        }

        @Override
        public int getActionId() {
            return R.id.action_global_register_age_area_pass_fragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("needRegister", needRegister);
            return bundle;
        }
    }
}
