// Stand-in for the app store's download SDK (OAPS, a device service; not served): what to download.
package com.cdo.oaps.api.download;

public class DownloadParams {
    public final String pkgName;

    private DownloadParams(Builder builder) {
        pkgName = builder.pkgName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String pkgName;

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setModule(String module) {
            return this;
        }

        public Builder setCpd(String cpd) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setTraceId(String traceId) {
            return this;
        }

        public Builder setReserve(boolean reserve) {
            return this;
        }

        public Builder addParam(String key, String value) {
            return this;
        }

        public DownloadParams build() {
            return new DownloadParams(this);
        }
    }
}
