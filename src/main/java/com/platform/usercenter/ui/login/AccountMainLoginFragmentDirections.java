/*
 * Builds the Navigation NavDirections for each action that leaves the main login fragment. Actions
 * without arguments are plain ActionOnlyNavDirections wrapping an action id. The verify-code
 * action uses a nested class that keeps its required from string in a map and copies it into a
 * Bundle when Navigation asks for arguments. The two global actions are delegated to
 * NavLoggedDirections, so their ids and arguments come from there.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;

import java.util.HashMap;

public class AccountMainLoginFragmentDirections {
  /**
   * The constructor is private, so the class is used only through its static methods.
   */
  private AccountMainLoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentLoginToFragmentOpWelcome() {
    return new ActionOnlyNavDirections(R.id.action_fragment_login_to_fragment_op_welcome);
  }

  @NonNull
  public static NavDirections actionFragmentLoginToFragmentPasswordLogin() {
    return new ActionOnlyNavDirections(R.id.action_fragment_login_to_fragment_password_login);
  }

  /**
   * A null from is rejected by the nested constructor with IllegalArgumentException.
   */
  @NonNull
  public static ActionFragmentLoginToFragmentVerifyCodeLogin actionFragmentLoginToFragmentVerifyCodeLogin(
      @NonNull String from) {
    return new ActionFragmentLoginToFragmentVerifyCodeLogin(from);
  }

  @NonNull
  public static NavDirections actionFragmentLoginToRegisterSmsFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragment_login_to_register_sms_fragment);
  }

  /**
   * Passes isSetPwd and from through unchanged to the shared logged-in graph's directions.
   */
  @NonNull
  public static NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd(boolean isSetPwd,
      @NonNull String from) {
    return NavLoggedDirections.actionGlobalFullLoginSetPwd(isSetPwd, from);
  }

  @NonNull
  public static NavLoggedDirections.ActionGlobalRegisterAgeAreaPassFragment actionGlobalRegisterAgeAreaPassFragment(
      boolean needRegister) {
    return NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(needRegister);
  }

  public static class ActionFragmentLoginToFragmentVerifyCodeLogin implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor and setFrom only ever put a String under
     * from, which is what makes the unchecked casts below hold.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentLoginToFragmentVerifyCodeLogin(@NonNull String from) {
      // The @NonNull annotation does not stop a null at runtime, so this check does.
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Compares exact classes rather than using instanceof, so a subclass instance never counts
      // as equal.
      if (object == null || ActionFragmentLoginToFragmentVerifyCodeLogin.class != object.getClass()) {
          return false;
      }
      ActionFragmentLoginToFragmentVerifyCodeLogin that = (ActionFragmentLoginToFragmentVerifyCodeLogin) object;
      if (arguments.containsKey("from") != that.arguments.containsKey("from")) {
          return false;
      }
      if (getFrom() != null ? !getFrom().equals(that.getFrom()) : that.getFrom() != null) {
          return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_login_to_fragment_verify_code_login;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is made on each call, so changing it does not alter this action; with from
      // set to "a" it holds one string entry, from = "a".
      Bundle __result = new Bundle();
      if (arguments.containsKey("from")) {
        String from = (String) arguments.get("from");
        __result.putString("from", from);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFrom() {
      return (String) arguments.get("from");
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example: from "a" has hashCode 97, so result becomes 31 + 97 = 128, then 128 * 31 +
      // actionId = 3968 + actionId. It hashes the same two values that equals compares.
      result = 31 * result + (getFrom() != null ? getFrom().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @NonNull
    public ActionFragmentLoginToFragmentVerifyCodeLogin setFrom(@NonNull String from) {
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("from", from);
      return this;
    }

    @Override
    public String toString() {
      return "ActionFragmentLoginToFragmentVerifyCodeLogin(actionId=" + getActionId() + "){from=" + getFrom() + "}";
    }
  }
}
