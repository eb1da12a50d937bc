package com.platform.usercenter.newcommon.router;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.proxy.entity.LinkDataAccount;

public final class LinkInfoHelp {
    private LinkInfoHelp() {
    }

    /** The link of the data; null when it has no address. */
    public static LinkInfo getLinkInfoFromAccount(Context context, LinkDataAccount data) {
        if (data == null || TextUtils.isEmpty(data.linkUrl)) {
            return null;
        }
        return new LinkInfo(data.linkUrl, data.packageName);
    }
}
