// Stand-in for the member captcha SDK (captcha service, not rebuilt). The service shows the
// server's captcha page and posts the outcome (message 111, a UCCaptchaVerifyResult) to the
// caller's handler. Nobody can solve a captcha here: the page is kept (lastHtml) and the outcome
// is "not verified".
package com.platform.usercenter.member.captcha;

import android.app.Activity;
import android.os.Handler;

public final class UCVerifyCaptcha {
    public static final int MSG_CAPTCHA_RESULT = 111;
    private static final UCVerifyCaptcha INSTANCE = new UCVerifyCaptcha();

    /** The captcha page last asked for. */
    public static volatile String lastHtml;

    private UCVerifyCaptcha() {
    }

    public static UCVerifyCaptcha getVerifyCaptcha() {
        return INSTANCE;
    }

    public void startCaptchaDialogActivity(Activity activity, Handler handler, int dialogSize, String html, boolean cancelable) {
        lastHtml = html;
        UCCaptchaVerifyResult result = new UCCaptchaVerifyResult();
        handler.sendMessage(handler.obtainMessage(MSG_CAPTCHA_RESULT, result));
    }

    public static class UCCaptchaVerifyResult {
        public boolean success;
        public String result;
    }
}
