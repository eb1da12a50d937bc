// Stand-in for the account SDK (sign-in service, not served): names of its broadcast extras.
package com.heytap.usercenter.accountsdk.helper;

public final class Constants {
    /** Extra of the login broadcast: the signed-in user entity, JSON in Base64. */
    public static final String EXTRA_NAME_BROADCAST_ACTION_USERENTITY = "extra_name_broadcast_action_userentity";

    private Constants() {
    }
}
