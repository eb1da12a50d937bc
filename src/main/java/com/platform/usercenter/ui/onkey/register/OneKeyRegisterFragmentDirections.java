/*
 * Builds the navigation requests that leave the one-key register screen. Static factory methods
 * create one of three action objects, or return the shared global register action, and a caller
 * such as NavController.navigate reads each object's action id and argument Bundle. Each action
 * object keeps its arguments in a private map whose keys are also the Bundle keys, rejects null in
 * its constructor and setters, and builds a fresh Bundle on every getArguments call. Setters
 * return the same object so calls can be chained before navigating. Equality and hashing use the
 * argument values plus the action id, so two requests built from equal values compare equal.
 */
package com.platform.usercenter.ui.onkey.register;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.platform.usercenter.account.NavOneKeyRegisterDirections;
import com.platform.usercenter.account.R;
import com.platform.usercenter.data.UnbindAccountBean;

import java.io.Serializable;
import java.util.HashMap;

public class OneKeyRegisterFragmentDirections {
  /**
   * Private so the class holds only static factories and nested action types and is never
   * instantiated.
   */
  private OneKeyRegisterFragmentDirections() {
  }

  /**
   * All three strings are required; a null for any of them makes the constructor throw
   * IllegalArgumentException before an object is returned.
   */
  @NonNull
  public static ActionFragmentOnekeyRegisterToFragmentShowGotoRegister actionFragmentOnekeyRegisterToFragmentShowGotoRegister(
      @NonNull String maskTelephone, @NonNull String countryCallingCode,
      @NonNull String processToken) {
    return new ActionFragmentOnekeyRegisterToFragmentShowGotoRegister(maskTelephone, countryCallingCode, processToken);
  }

  @NonNull
  public static ActionFragmentOnekeyRegisterToFragmentUnbindAccount actionFragmentOnekeyRegisterToFragmentUnbindAccount(
      @NonNull UnbindAccountBean unbindAccountBean) {
    return new ActionFragmentOnekeyRegisterToFragmentUnbindAccount(unbindAccountBean);
  }

  /**
   * This route carries only the masked number and calling code; unlike the register route, no
   * process token travels with it.
   */
  @NonNull
  public static ActionFragmentShowGotoLogin actionFragmentShowGotoLogin(
      @NonNull String maskTelephone, @NonNull String countryCallingCode) {
    return new ActionFragmentShowGotoLogin(maskTelephone, countryCallingCode);
  }

  /**
   * Delegates to the graph-level directions, so this screen reaches new-user registration through
   * the shared global action instead of an action of its own.
   */
  @NonNull
  public static NavDirections actionGlobalNewUserRegister() {
    return NavOneKeyRegisterDirections.actionGlobalNewUserRegister();
  }

  public static class ActionFragmentOnekeyRegisterToFragmentShowGotoRegister implements NavDirections {
    /**
     * Raw map from argument name to value, using the same names the destination reads from the
     * Bundle. The constructor writes every key and the setters only replace values, so each key is
     * present for the object's whole life.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentOnekeyRegisterToFragmentShowGotoRegister(@NonNull String maskTelephone,
        @NonNull String countryCallingCode, @NonNull String processToken) {
      // Each null check runs before its put; a throw aborts construction, so a half-filled map
      // from earlier puts never escapes to a caller.
      if (maskTelephone == null) {
        throw new IllegalArgumentException("Argument \"maskTelephone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maskTelephone", maskTelephone);
      if (countryCallingCode == null) {
        throw new IllegalArgumentException("Argument \"countryCallingCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCallingCode", countryCallingCode);
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("processToken", processToken);
    }

    /**
     * Overwrites the stored value on this same object and returns it, allowing chains such as
     * setProcessToken(t).setMaskTelephone(m) before navigating.
     */
    @NonNull
    public ActionFragmentOnekeyRegisterToFragmentShowGotoRegister setMaskTelephone(
        @NonNull String maskTelephone) {
      if (maskTelephone == null) {
        throw new IllegalArgumentException("Argument \"maskTelephone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maskTelephone", maskTelephone);
      return this;
    }

    @NonNull
    public ActionFragmentOnekeyRegisterToFragmentShowGotoRegister setCountryCallingCode(
        @NonNull String countryCallingCode) {
      if (countryCallingCode == null) {
        throw new IllegalArgumentException("Argument \"countryCallingCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCallingCode", countryCallingCode);
      return this;
    }

    @NonNull
    public ActionFragmentOnekeyRegisterToFragmentShowGotoRegister setProcessToken(
        @NonNull String processToken) {
      if (processToken == null) {
        throw new IllegalArgumentException("Argument \"processToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("processToken", processToken);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing a returned Bundle does not alter this
      // object's map or later Bundles.
      Bundle __result = new Bundle();
      // Only keys present in the map are copied; given the constructor, all three keys are always
      // written here.
      if (arguments.containsKey("maskTelephone")) {
        String maskTelephone = (String) arguments.get("maskTelephone");
        __result.putString("maskTelephone", maskTelephone);
      }
      if (arguments.containsKey("countryCallingCode")) {
        String countryCallingCode = (String) arguments.get("countryCallingCode");
        __result.putString("countryCallingCode", countryCallingCode);
      }
      if (arguments.containsKey("processToken")) {
        String processToken = (String) arguments.get("processToken");
        __result.putString("processToken", processToken);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of this action in the navigation graph; navigation resolves the target
      // destination from it.
      return R.id.action_fragment_onekey_register_to_fragment_show_goto_register;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMaskTelephone() {
      // The unchecked cast holds because only the constructor and setters write this key, and they
      // only accept a String.
      return (String) arguments.get("maskTelephone");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryCallingCode() {
      return (String) arguments.get("countryCallingCode");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProcessToken() {
      return (String) arguments.get("processToken");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentOnekeyRegisterToFragmentShowGotoRegister that = (ActionFragmentOnekeyRegisterToFragmentShowGotoRegister) object;
      // Presence is compared before value so that a missing key differs from a stored null; since
      // the constructor sets every key, presence always matches and the value checks decide.
      if (arguments.containsKey("maskTelephone") != that.arguments.containsKey("maskTelephone")) {
        return false;
      }
      if (getMaskTelephone() != null ? !getMaskTelephone().equals(that.getMaskTelephone()) : that.getMaskTelephone() != null) {
        return false;
      }
      if (arguments.containsKey("countryCallingCode") != that.arguments.containsKey("countryCallingCode")) {
        return false;
      }
      if (getCountryCallingCode() != null ? !getCountryCallingCode().equals(that.getCountryCallingCode()) : that.getCountryCallingCode() != null) {
        return false;
      }
      if (arguments.containsKey("processToken") != that.arguments.containsKey("processToken")) {
        return false;
      }
      if (getProcessToken() != null ? !getProcessToken().equals(that.getProcessToken()) : that.getProcessToken() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds fields in order with multiplier 31: with hashes m, c, t and action id a the result
      // is 923521 + 29791m + 961c + 31t + a, wrapping on int overflow. Changing field order
      // changes the hash.
      int result = 1;
      result = 31 * result + (getMaskTelephone() != null ? getMaskTelephone().hashCode() : 0);
      result = 31 * result + (getCountryCallingCode() != null ? getCountryCallingCode().hashCode() : 0);
      result = 31 * result + (getProcessToken() != null ? getProcessToken().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints all three argument values, including the process token, beside the action id.
      return "ActionFragmentOnekeyRegisterToFragmentShowGotoRegister(actionId=" + getActionId() + "){"
          + "maskTelephone=" + getMaskTelephone()
          + ", countryCallingCode=" + getCountryCallingCode()
          + ", processToken=" + getProcessToken()
          + "}";
    }
  }

  /**
   * Carries a single UnbindAccountBean to the unbind-account screen; same map, null-check and
   * chaining rules as the register action.
   */
  public static class ActionFragmentOnekeyRegisterToFragmentUnbindAccount implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentOnekeyRegisterToFragmentUnbindAccount(
        @NonNull UnbindAccountBean unbindAccountBean) {
      if (unbindAccountBean == null) {
        throw new IllegalArgumentException("Argument \"unbindAccountBean\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("unbindAccountBean", unbindAccountBean);
    }

    @NonNull
    public ActionFragmentOnekeyRegisterToFragmentUnbindAccount setUnbindAccountBean(
        @NonNull UnbindAccountBean unbindAccountBean) {
      if (unbindAccountBean == null) {
        throw new IllegalArgumentException("Argument \"unbindAccountBean\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("unbindAccountBean", unbindAccountBean);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("unbindAccountBean")) {
        UnbindAccountBean unbindAccountBean = (UnbindAccountBean) arguments.get("unbindAccountBean");
        // The isAssignableFrom tests look at the declared class, so every instance takes the same
        // branch: Parcelable if the type implements it (or the value is null, which putParcelable
        // accepts), else Serializable, else UnsupportedOperationException. That failure surfaces
        // only when getArguments runs, not at construction.
        if (Parcelable.class.isAssignableFrom(UnbindAccountBean.class) || unbindAccountBean == null) {
          __result.putParcelable("unbindAccountBean", Parcelable.class.cast(unbindAccountBean));
        } else if (Serializable.class.isAssignableFrom(UnbindAccountBean.class)) {
          __result.putSerializable("unbindAccountBean", Serializable.class.cast(unbindAccountBean));
        } else {
          throw new UnsupportedOperationException(UnbindAccountBean.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_fragment_onekey_register_to_fragment_unbind_account;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public UnbindAccountBean getUnbindAccountBean() {
      // Returns the stored bean reference itself, so changes made to it through this getter show
      // up in later Bundles and equality checks.
      return (UnbindAccountBean) arguments.get("unbindAccountBean");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentOnekeyRegisterToFragmentUnbindAccount that = (ActionFragmentOnekeyRegisterToFragmentUnbindAccount) object;
      if (arguments.containsKey("unbindAccountBean") != that.arguments.containsKey("unbindAccountBean")) {
        return false;
      }
      // Delegates to UnbindAccountBean.equals; if that type does not override it, Object.equals
      // applies and only the same instance compares equal.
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
      // With bean hash b and action id a the result is 31 * (31 + b) + a = 961 + 31b + a, so it
      // follows the bean's own hashCode.
      result = 31 * result + (getUnbindAccountBean() != null ? getUnbindAccountBean().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentOnekeyRegisterToFragmentUnbindAccount(actionId=" + getActionId() + "){"
          + "unbindAccountBean=" + getUnbindAccountBean()
          + "}";
    }
  }

  /**
   * Leads to the go-to-login screen with the masked number and calling code; both are required and
   * checked for null.
   */
  public static class ActionFragmentShowGotoLogin implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentShowGotoLogin(@NonNull String maskTelephone,
        @NonNull String countryCallingCode) {
      if (maskTelephone == null) {
        throw new IllegalArgumentException("Argument \"maskTelephone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maskTelephone", maskTelephone);
      if (countryCallingCode == null) {
        throw new IllegalArgumentException("Argument \"countryCallingCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCallingCode", countryCallingCode);
    }

    @NonNull
    public ActionFragmentShowGotoLogin setMaskTelephone(@NonNull String maskTelephone) {
      if (maskTelephone == null) {
        throw new IllegalArgumentException("Argument \"maskTelephone\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("maskTelephone", maskTelephone);
      return this;
    }

    @NonNull
    public ActionFragmentShowGotoLogin setCountryCallingCode(
        @NonNull String countryCallingCode) {
      if (countryCallingCode == null) {
        throw new IllegalArgumentException("Argument \"countryCallingCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("countryCallingCode", countryCallingCode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a Bundle with just the two string keys; no process token key is written for this
      // route.
      Bundle __result = new Bundle();
      if (arguments.containsKey("maskTelephone")) {
        String maskTelephone = (String) arguments.get("maskTelephone");
        __result.putString("maskTelephone", maskTelephone);
      }
      if (arguments.containsKey("countryCallingCode")) {
        String countryCallingCode = (String) arguments.get("countryCallingCode");
        __result.putString("countryCallingCode", countryCallingCode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action__fragment_show_goto_login;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMaskTelephone() {
      return (String) arguments.get("maskTelephone");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCountryCallingCode() {
      return (String) arguments.get("countryCallingCode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentShowGotoLogin that = (ActionFragmentShowGotoLogin) object;
      if (arguments.containsKey("maskTelephone") != that.arguments.containsKey("maskTelephone")) {
        return false;
      }
      if (getMaskTelephone() != null ? !getMaskTelephone().equals(that.getMaskTelephone()) : that.getMaskTelephone() != null) {
        return false;
      }
      if (arguments.containsKey("countryCallingCode") != that.arguments.containsKey("countryCallingCode")) {
        return false;
      }
      if (getCountryCallingCode() != null ? !getCountryCallingCode().equals(that.getCountryCallingCode()) : that.getCountryCallingCode() != null) {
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
      // With hashes m and c and action id a the result is 961 + 31m + c, then 31 times that plus
      // a, i.e. 29791 + 961m + 31c + a, wrapping on overflow.
      result = 31 * result + (getMaskTelephone() != null ? getMaskTelephone().hashCode() : 0);
      result = 31 * result + (getCountryCallingCode() != null ? getCountryCallingCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentShowGotoLogin(actionId=" + getActionId() + "){"
          + "maskTelephone=" + getMaskTelephone()
          + ", countryCallingCode=" + getCountryCallingCode()
          + "}";
    }
  }
}
