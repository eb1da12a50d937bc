/*
 * Starts a location lookup from an activity and reports the result to the listener.
 */
package com.lanmenix.rule.store.location;

import android.app.Activity;

public interface IBaseLocation {
    void startLocation(Activity activity, CommonLocationListener listener);
}
