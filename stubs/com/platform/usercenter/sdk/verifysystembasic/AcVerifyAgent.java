// Stand-in for the account verification SDK (sign-in service, not rebuilt). The service verifies
// the signed-in user in the account app; there is none here, so every verification ends
// unverified.
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;

import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

public final class AcVerifyAgent {
    public static final int CODE_NOT_VERIFIED = -5000;

    private AcVerifyAgent() {
    }

    public static void startVerifyForResult(Activity activity, VerifyParam param, Callback callback) {
        AcVerifyResultData data = new AcVerifyResultData();
        data.setCode(CODE_NOT_VERIFIED);
        data.setMsg("no account service");
        data.setBusinessId(param.businessId);
        callback.onResult(data);
    }

    public interface Callback {
        void onResult(AcVerifyResultData data);
    }
}
