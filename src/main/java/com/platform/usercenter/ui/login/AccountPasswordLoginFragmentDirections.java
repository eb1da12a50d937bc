/*
 * Builds navigation directions for the password login screen. One method makes an action-only
 * direction to the register set-password destination. The other two pass their arguments straight
 * to NavLoggedDirections' global actions, so callers can reach those routes through this class.
 */
package com.platform.usercenter.ui.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;

public class AccountPasswordLoginFragmentDirections {
  /**
   * The private constructor blocks instantiation, so the class is used only through its static
   * factories.
   */
  private AccountPasswordLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentPasswordLoginToRegisterSetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragment_password_login_to_register_set_password_fragment);
  }

  @NonNull
  public static NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(
      boolean isSetPwd, @NonNull String from) {
    return NavLoggedDirections.actionGlobalFullLoginSetPwd(isSetPwd, from);
  }

  @NonNull
  public static NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(
      boolean needRegister) {
    return NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(needRegister);
  }
}
