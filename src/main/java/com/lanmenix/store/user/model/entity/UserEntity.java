package com.lanmenix.store.user.model.entity;

/**
 * The signed-in user (reply of v2/user/me/info).
 */
public class UserEntity {
    public String userId;
    public String nickName;
    public String avatar;
    public int availableIntegral;
}
