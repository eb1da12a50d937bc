/*
 * Offers one eagerly created shared instance through getInstance(), so every caller gets the same
 * object. Its IBasePush methods have no bodies, so calls to them and listeners passed to them have
 * no effect.
 */
package com.lanmenix.push;

import com.lanmenix.rule.common.push.IBasePush;
import com.lanmenix.rule.common.push.PushRegisterListener;
import com.lanmenix.rule.common.push.PushStateChangeListener;

public class GooglePush implements IBasePush {

    private static GooglePush mGooglePush = new GooglePush();

    public static GooglePush getInstance() {
        return mGooglePush;
    }

    @Override
    public void init() {

    }

    @Override
    public void refreshPushToken() {

    }

    @Override
    public void setPushRegisterListener(PushRegisterListener pushRegisterListener) {

    }

    @Override
    public void setPushStateChangeListener(PushStateChangeListener pushStateChangeListener) {

    }
}
