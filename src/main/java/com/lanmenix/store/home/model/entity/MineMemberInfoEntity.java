package com.lanmenix.store.home.model.entity;

/**
 * The member card ("userMemberCard" of v2/user/me/member/info).
 */
public class MineMemberInfoEntity {
    public String levelName;
    public int growthValue;
    public int nextLevelGrowthValue;
}
