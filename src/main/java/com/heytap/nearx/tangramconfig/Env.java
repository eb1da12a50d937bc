/*
 * Lists three config environments: isDebug is true for TEST and DEV and false for RELEASE.
 */
package com.heytap.nearx.tangramconfig;

import com.heytap.env.TestEnv;

import androidx.annotation.NonNull;

public enum Env {

    RELEASE,

    TEST,

    DEV;

    public final boolean isDebug() {
        switch (this) {
          case DEV:
              return true;
            case RELEASE:
                return false;
            case TEST:
                return true;
            default:
                return false;
        }
    }

    @NonNull
    public final String testUpdateUrl() {
        // The %s stays in the string so that a caller can fill it in with String.format.
        return TestEnv.cloudConfigUrl() + "/v5/sdk/%scheckUpdate";
    }
}
