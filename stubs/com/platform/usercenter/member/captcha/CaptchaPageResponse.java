// Stand-in for the member captcha SDK (captcha service, not rebuilt): the captcha page a server
// asks for.
package com.platform.usercenter.member.captcha;

public class CaptchaPageResponse {
    public String html;
    public int dialogSize;
}
