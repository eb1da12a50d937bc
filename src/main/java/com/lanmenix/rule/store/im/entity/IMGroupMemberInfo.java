/*
 * A group member: user id, nickname and a long muteUntil value.
 */
package com.lanmenix.rule.store.im.entity;

public class IMGroupMemberInfo {
    public String userId;
    public String nickname;
    public long muteUntil;
}
