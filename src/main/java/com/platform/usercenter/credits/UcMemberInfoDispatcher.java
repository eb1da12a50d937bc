/*
 * Lets the host report its member brand; UCCreditAgent.Builder only checks it for BRAND_ORANGE.
 */
package com.platform.usercenter.credits;

import android.content.Context;

/** The host's member brand. */
public interface UcMemberInfoDispatcher {
    enum Brand {BRAND_ORANGE}

    Brand getMemberBrand(Context context);
}
