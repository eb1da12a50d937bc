/*
 * Shape of the whitelist JSON {"domains": [...]}; because it is a Set, repeated domains collapse
 * into one.
 */
package com.platform.usercenter.credits.data.response;

import java.util.Set;

public class GetWhitelistResponse {
    public Set<String> domains;
}
