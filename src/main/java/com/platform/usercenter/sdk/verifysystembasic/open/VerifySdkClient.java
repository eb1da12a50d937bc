package com.platform.usercenter.sdk.verifysystembasic.open;

import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.diff.api.IDiffProvider;

/** The verification SDK as this app embeds it. */
public final class VerifySdkClient {
    private static final VerifySdkClient INSTANCE = new VerifySdkClient();

    /** How the SDK runs: isOpen when it is embedded in another app (the open SDK). */
    public static class VerifySdkConfig {
        public final boolean isOpen;

        VerifySdkConfig(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }

    public static VerifySdkClient get() {
        return INSTANCE;
    }

    public VerifySdkConfig getVerifySdkConfig() {
        IDiffProvider diff = HtClient.get().getComponentService().getProvider(IDiffProvider.class);
        return new VerifySdkConfig(diff == null || diff.isOpenSdk());
    }
}
