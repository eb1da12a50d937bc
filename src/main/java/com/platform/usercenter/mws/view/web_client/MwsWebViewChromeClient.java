package com.platform.usercenter.mws.view.web_client;

import com.heytap.webpro.core.WebProChromeClient;
import com.platform.usercenter.mws.view.MwsWebExtFragment;

/** The chrome client of a container fragment. */
public class MwsWebViewChromeClient extends WebProChromeClient {
    public MwsWebViewChromeClient(MwsWebExtFragment fragment) {
        super(fragment);
    }
}
