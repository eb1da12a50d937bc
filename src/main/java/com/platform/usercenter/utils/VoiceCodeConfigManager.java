package com.platform.usercenter.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.platform.usercenter.ac.cache.UCSPHelper;

import java.util.Arrays;

/** Which countries can get a verification code by voice call (as the server last sent them). */
public final class VoiceCodeConfigManager {
    private static final VoiceCodeConfigManager INSTANCE = new VoiceCodeConfigManager();

    public static VoiceCodeConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportCountry(Context context, String countryCode) {
        String json = UCSPHelper.getSupportVoiceCodeCountries(context);
        return json != null && Arrays.asList(new Gson().fromJson(json, String[].class)).contains(countryCode);
    }
}
