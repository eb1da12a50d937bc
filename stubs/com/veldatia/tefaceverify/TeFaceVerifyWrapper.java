// Stand-in for the face verification SDK wrapper (the camera and the face-verify service are
// outside services, not rebuilt): a verification is answered as not done, with code "-1".
package com.veldatia.tefaceverify;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class TeFaceVerifyWrapper {
    public static final String CODE_UNAVAILABLE = "-1";

    private TeFaceVerifyWrapper() {
    }

    /** What the face-verify service needs for one verification. */
    public static class TencentFaceVerifyParam {
        public String faceId;
        public String agreementNo;
        public String openApiAppId;
        public String openApiNonce;
        public String openApiUserId;
        public String openApiSign;
        public String keyLicence;
        public boolean landscape;
    }

    /** The outcome of a verification: the service's code and message. */
    public static class FaceVerifyResult {
        public final String code;
        public final String msg;

        public FaceVerifyResult(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static LiveData<FaceVerifyResult> startFaceVerify(FragmentActivity activity, TencentFaceVerifyParam param) {
        MutableLiveData<FaceVerifyResult> result = new MutableLiveData<>();
        result.setValue(new FaceVerifyResult(CODE_UNAVAILABLE, "face verification is not available"));
        return result;
    }
}
