/*
 * Sign-in result whose fields are mostly private and read through getters. getCaptchaResponse
 * packs the captcha HTML and dialog size into a CaptchaPageResponse for the captcha page.
 */
package com.platform.usercenter.credits.data.response;

import com.platform.usercenter.member.captcha.CaptchaPageResponse;

/** Outcome of a sign-in: the new balance, or the captcha the server asks for first. */
public class UserSignData {
    public long creditBalance;
    private int continuousTimes;
    private int nextRoundCredit;
    private String captchaHtml;
    private int dialogSize;

    public int getContinuousTimes() {
        return continuousTimes;
    }

    public int getNextRoundCredit() {
        return nextRoundCredit;
    }

    public String getCaptchaHtml() {
        return captchaHtml;
    }

    public CaptchaPageResponse getCaptchaResponse() {
        // Builds a new object on each call; when the server sent no captcha, html is null.
        CaptchaPageResponse response = new CaptchaPageResponse();
        response.html = captchaHtml;
        response.dialogSize = dialogSize;
        return response;
    }
}
