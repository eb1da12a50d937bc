// Stand-in for the account SDK's client (sign-in service, not served; see AcAccountManager): the
// signed-in account.
package com.platform.usercenter.account.ams.ipc;

public class AcAccountInfo {
    private final String ssoid;
    private final String userName;

    public AcAccountInfo(String ssoid, String userName) {
        this.ssoid = ssoid;
        this.userName = userName;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return userName;
    }

    /** The account centre keeps no country for its account. */
    public String getCountry() {
        return null;
    }
}
