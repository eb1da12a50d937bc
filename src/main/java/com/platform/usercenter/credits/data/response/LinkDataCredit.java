/*
 * A link URL and package name from the credits server. Credit2AccountData copies both into a new
 * LinkDataAccount.
 */
package com.platform.usercenter.credits.data.response;

import com.platform.usercenter.proxy.entity.LinkDataAccount;

/** A link the credits server hands over. */
public class LinkDataCredit {
    public String linkUrl;
    public String packageName;

    public static LinkDataAccount Credit2AccountData(LinkDataCredit credit) {
        // Null in gives null out, so callers can pass a linkInfo that may be absent.
        if (credit == null) {
            return null;
        }
        LinkDataAccount account = new LinkDataAccount();
        account.linkUrl = credit.linkUrl;
        account.packageName = credit.packageName;
        return account;
    }
}
