/*
 * with creates the LiveData for a key on its first request and hands back that same object on
 * every later request. A value posted under a key therefore reaches every observer of that key.
 */
package com.platform.usercenter.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one LiveData per key, which any screen may observe.
 */
public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    /**
     * synchronized so that two threads asking for a new key at the same moment cannot create two
     * separate LiveData objects.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> data = mBus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            mBus.put(key, data);
        }
        return data;
    }
}
