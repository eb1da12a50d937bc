package com.platform.usercenter;

import android.content.Context;

import com.platform.usercenter.bus.LiveEventBus;
import com.platform.usercenter.core.manager.AccountSpHelper;

/**
 * Tells the app that the signed-in user's name changed: the saved account takes the new name and
 * "user_info_change" is posted on the event bus.
 */
public final class UserInfoChangeNotifyUtils {
    public static final String KEY_USER_INFO_CHANGE = "user_info_change";

    private UserInfoChangeNotifyUtils() {
    }

    public static void notifyUserInfoChange(Context context, String oldName, String newName) {
        AccountSpHelper helper = new AccountSpHelper(context);
        if (helper.isLogin()) {
            helper.setUserName(newName);
        }
        LiveEventBus.get().with(KEY_USER_INFO_CHANGE).postValue(newName);
    }
}
