// Stand-in for the vendor's statistics SDK configuration (not served).
package com.heytap.statistics.config;

public final class SDKConfig {
    public final boolean ctaCheckPass;
    public final boolean switchOn;

    private SDKConfig(Builder builder) {
        ctaCheckPass = builder.ctaCheckPass;
        switchOn = builder.switchOn;
    }

    public static final class Builder {
        private boolean ctaCheckPass;
        private boolean switchOn;

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCtaCheckPass(boolean pass) {
            this.ctaCheckPass = pass;
            return this;
        }

        public Builder setSwitchOn(boolean on) {
            this.switchOn = on;
            return this;
        }

        public SDKConfig build() {
            return new SDKConfig(this);
        }
    }
}
