/*
 * Gson type token for HashMap<String, String>, used by getLastConfigUrl to deserialize the stored
 * map.
 */
package com.veldatia.credits;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    public StringMapTypeToken() {
    }
}
