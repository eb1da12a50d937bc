package com.platform.usercenter.support.util;

import android.app.Activity;
import android.content.Intent;

/** Finishing hook of the SDK's screens: no screen here delays its finish. */
public class CommonUiHookHelper {

    /** Whether the caller should finish at once. */
    public boolean hookFinish(Activity activity, Intent intent) {
        return true;
    }
}
