package com.rm.store.common.other;

/**
 * The server's clock: the device clock corrected by the offset of the last server time seen.
 */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    private long offset;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public static ServerTimeManager get() {
        return INSTANCE;
    }

    public void updateServerTime(long serverTimeMillis) {
        offset = serverTimeMillis - System.currentTimeMillis();
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
