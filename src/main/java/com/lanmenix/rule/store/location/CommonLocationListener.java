/*
 * A location result: a province with longitude and latitude, or an error message.
 */
package com.lanmenix.rule.store.location;

public interface CommonLocationListener {
    void onSuccess(String province, double longitude, double latitude);

    void onFail(String error);
}
