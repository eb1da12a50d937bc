/*
 * Has getters only; the class never assigns its five fields, so each getter returns null until
 * code outside fills them in.
 */
package com.platform.usercenter.ac.storage.table;

/** The signed-in user's profile. */
public class UserProfileInfo {
    private String firstName;
    private String lastName;
    private String country;
    private String accountName;
    private String userName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCountry() {
        return country;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUserName() {
        return userName;
    }
}
