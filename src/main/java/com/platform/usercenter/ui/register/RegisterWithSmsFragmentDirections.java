/*
 * Builds the navigation actions used by the SMS registration screen. One local action carries an
 * UnbindAccountBean to the unbind-account destination. Two global actions forward unchanged to
 * NavLoggedDirections. The local action keeps its argument in a map and null-checks every write.
 * It turns that argument into a Bundle only when the navigation component calls getArguments.
 * equals and hashCode look at the bean and the action id, so two actions built from equal beans
 * count as the same navigation request.
 */
package com.platform.usercenter.ui.register;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;
import com.platform.usercenter.data.UnbindAccountBean;

import java.io.Serializable;
import java.util.HashMap;

public class RegisterWithSmsFragmentDirections {

    /**
     * The class is only a holder for the static factory methods and is never instantiated.
     */
    private RegisterWithSmsFragmentDirections() {
    }

    @NonNull
    public static ActionRegisterNewUserToNavUnbindAccount actionRegisterNewUserToNavUnbindAccount(
            @NonNull UnbindAccountBean unbindAccountBean) {
        return new ActionRegisterNewUserToNavUnbindAccount(unbindAccountBean);
    }

    /**
     * Forwards to the shared logged-in graph, so this screen reaches the same global destination
     * as other callers; isSetPwd and from are passed through untouched.
     */
    @NonNull
    public static NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(
            final boolean isSetPwd, @NonNull final java.lang.String from) {
        return NavLoggedDirections.actionGlobalFullLoginSetPwd(isSetPwd, from);
    }

    @NonNull
    public static NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(
            final boolean needRegister) {
        return NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(needRegister);
    }

    public static class ActionRegisterNewUserToNavUnbindAccount implements NavDirections {
        /**
         * Raw map from argument name to value. The constructor and the setter are the only writers
         * and both store the same key, so the key is present from construction on.
         */
        private final HashMap arguments = new HashMap();

        private ActionRegisterNewUserToNavUnbindAccount(@NonNull UnbindAccountBean unbindAccountBean) {
            // The annotation does not stop a null at runtime, so this check fails at creation
            // rather than when the Bundle is built.
            if (unbindAccountBean == null) {
                throw new IllegalArgumentException("Argument \"unbindAccountBean\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("unbindAccountBean", unbindAccountBean);
        }

        @NonNull
        public ActionRegisterNewUserToNavUnbindAccount setUnbindAccountBean(
                @NonNull UnbindAccountBean unbindAccountBean) {
            if (unbindAccountBean == null) {
                throw new IllegalArgumentException("Argument \"unbindAccountBean\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("unbindAccountBean", unbindAccountBean);
            // Returns this so setter calls can be chained before navigating.
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so a value changed through the setter after an
            // earlier call shows up in the next one.
            Bundle __result = new Bundle();
            if (arguments.containsKey("unbindAccountBean")) {
                UnbindAccountBean unbindAccountBean = (UnbindAccountBean) arguments.get("unbindAccountBean");
                // The test is on the declared class, not on the instance. If UnbindAccountBean
                // implements Parcelable, the value goes in through putParcelable. A null value
                // also takes this branch and is stored as a null Parcelable.
                if (Parcelable.class.isAssignableFrom(UnbindAccountBean.class) || unbindAccountBean == null) {
                    __result.putParcelable("unbindAccountBean", (Parcelable) Parcelable.class.cast(unbindAccountBean));
                } else if (Serializable.class.isAssignableFrom(UnbindAccountBean.class)) {
                    __result.putSerializable("unbindAccountBean", (Serializable) Serializable.class.cast(unbindAccountBean));
                } else {
                    // Whether this branch runs depends only on which interfaces the bean class
                    // implements, so it either throws on every call or never.
                    throw new UnsupportedOperationException(UnbindAccountBean.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of this action in the navigation graph; it also takes part in equals and
            // hashCode.
            return R.id.action_register_new_user_to_nav_unbind_account;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public UnbindAccountBean getUnbindAccountBean() {
            return (UnbindAccountBean) arguments.get("unbindAccountBean");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionRegisterNewUserToNavUnbindAccount that = (ActionRegisterNewUserToNavUnbindAccount) object;
            // The constructor always stores the key, so this test matches for any two instances
            // and the bean comparison below decides.
            if (arguments.containsKey("unbindAccountBean") != that.arguments.containsKey("unbindAccountBean")) {
                return false;
            }
            if (getUnbindAccountBean() != null ? !getUnbindAccountBean().equals(that.getUnbindAccountBean()) : that.getUnbindAccountBean() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash follows the usual multiply-by-31 pattern over the bean (0 when null) and
            // the action id, the same two values equals compares.
            result = 31 * result + (getUnbindAccountBean() != null ? getUnbindAccountBean().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRegisterNewUserToNavUnbindAccount(actionId=" + getActionId() + "){"
                    + "unbindAccountBean=" + getUnbindAccountBean()
                    + "}";
        }
    }

}
