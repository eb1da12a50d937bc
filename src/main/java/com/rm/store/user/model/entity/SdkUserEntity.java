package com.rm.store.user.model.entity;

/**
 * The signed-in user as the store server answers it.
 */
public class SdkUserEntity {
    public String userId;
    public String token;
    public int availableIntegral;
    public String uniqueNo;
    public String userName;
    public String userIdEncrypt;
    public String userNameEncrypt;
    public long encryptExpireTime;
}
