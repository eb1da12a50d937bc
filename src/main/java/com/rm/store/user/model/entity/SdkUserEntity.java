package com.rm.store.user.model.entity;

/**
 * The signed-in user as the store server reports it (v2/user/me/info), with the encrypted id and
 * name that the customer-service chat takes and when they expire.
 */
public class SdkUserEntity {
    public int availableIntegral;
    public String uniqueNo;
    public String userName;
    public String userIdEncrypt;
    public String userNameEncrypt;
    public long encryptExpireTimeMillis;
}
