// Stand-in for the account SDK (sign-in service, not served): facts about the account app.
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;

import com.platform.usercenter.mctools.McApkInfoHelper;

public final class AccountHelper {
    private AccountHelper() {
    }

    /** Version code of the account (user-centre) app; 0 when it is not installed. */
    public static int getUserCenterVersionCode(Context context) {
        return McApkInfoHelper.getVersionCode(context, McApkInfoHelper.getUcPackage(context));
    }
}
