// Stand-in for the account SDK's user entity (sign-in service, not served): the outcome of a
// sign-in as its broadcast carries it.
package com.nearme.aidl;

import com.google.gson.Gson;

public class UserEntity {
    private int result;

    /** The entity of the JSON text; null when it does not parse. */
    public static UserEntity fromGson(String json) {
        try {
            return new Gson().fromJson(json, UserEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getResult() {
        return result;
    }
}
