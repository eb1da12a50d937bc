/*
 * Static entry point to the credits SDK. Builder.build copies the host's app code and dispatchers
 * into ServiceManager and UcCreditDispatcherManager, sets the orange-brand flag, then creates a
 * CreditAgentWrapper for the phone's region and stores it. The static start and refresh methods
 * forward to that stored agent. Before build they only log an error through checkBuilt, so build
 * must come first. A later build replaces the stored agent and the shared settings.
 */
package com.platform.usercenter.credits;

import android.content.Context;
import android.os.Bundle;

import com.platform.usercenter.credits.sdk.CreditAgentInterface;
import com.platform.usercenter.credits.sdk.CreditAgentWrapper;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.McRuntimeEnvironment;

/** The credits SDK: a host builds it once ({@link Builder}), then opens its pages. */
public final class UCCreditAgent {
    /**
     * volatile, so an agent built on one thread is seen by callers on other threads.
     */
    private static volatile CreditAgentInterface sAgent;

    private UCCreditAgent() {
    }

    /** The agent the last build made; null before. */
    public static CreditAgentInterface getAgent() {
        return sAgent;
    }

    public static void startCreditMarketActivity(Context context, Bundle bundle) {
        if (checkBuilt()) {
            sAgent.startCreditMarketActivity(context, bundle);
        }
    }

    public static void startCreditHistoryActivity(Context context, Bundle bundle) {
        if (checkBuilt()) {
            sAgent.startCreditHistoryActivity(context, bundle);
        }
    }

    public static void refreshPreload() {
        if (checkBuilt()) {
            sAgent.refreshPreload();
        }
    }

    /**
     * Calls made before build are dropped with a log line instead of throwing.
     */
    private static boolean checkBuilt() {
        if (sAgent == null) {
            McLogUtil.e("UcCreditSdk", "UCCreditAgent is not built");
        }
        return sAgent != null;
    }

    public static final class Builder {
        private final Context context;
        private String appCode;
        private UcMemberInfoDispatcher memberInfoDispatcher;
        private UcExternalInfoDispatcher externalInfoDispatcher;
        private UcAccountDispatcher accountDispatcher;

        public Builder(Context context) {
            // Keeps only the application context, so neither the builder nor the agent it starts
            // holds an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setMemberInfoDispatcher(UcMemberInfoDispatcher dispatcher) {
            this.memberInfoDispatcher = dispatcher;
            return this;
        }

        public Builder setExternalInfoDispatcher(UcExternalInfoDispatcher dispatcher) {
            this.externalInfoDispatcher = dispatcher;
            return this;
        }

        public Builder setAccountDispatcher(UcAccountDispatcher dispatcher) {
            this.accountDispatcher = dispatcher;
            return this;
        }

        /** Hands the host's parts to the SDK and starts it in the phone's region. */
        public CreditAgentInterface build() {
            // A null app code becomes "" in ServiceManager.
            ServiceManager.getInstance().setServingAppCode(appCode);
            UcCreditDispatcherManager manager = UcCreditDispatcherManager.getInstance();
            // Dispatchers left unset are stored as null, and UcCreditDispatcherManager then
            // answers with its own defaults. Each build overwrites what an earlier build set, even
            // with null.
            manager.accountDispatcher = accountDispatcher;
            manager.externalInfoDispatcher = externalInfoDispatcher;
            // False when no member dispatcher was given or it reports a brand other than
            // BRAND_ORANGE.
            McRuntimeEnvironment.isOrange = memberInfoDispatcher != null
                    && memberInfoDispatcher.getMemberBrand(context) == UcMemberInfoDispatcher.Brand.BRAND_ORANGE;
            // The region comes from the device, not from ServiceManager's business region.
            sAgent = new CreditAgentWrapper().init(context, McDeviceInfoUtil.getCurRegion());
            return sAgent;
        }
    }
}
