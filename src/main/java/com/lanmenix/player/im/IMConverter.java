/*
 * Copies selected fields from V2TIM SDK group, member and message objects into the app's own IM
 * entity types, so code above the IM layer never handles SDK classes. Each method builds a fresh
 * entity and fills only the fields it lists, leaving the rest at their defaults.
 */
package com.lanmenix.player.im;

import com.lanmenix.rule.store.im.entity.IMGroupInfo;
import com.lanmenix.rule.store.im.entity.IMGroupMemberInfo;
import com.lanmenix.rule.store.im.entity.IMMessage;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

public class IMConverter {

    public static IMGroupInfo toGroupInfo(V2TIMGroupInfo tmpInfo) {
        IMGroupInfo groupInfo = new IMGroupInfo();
        groupInfo.groupId = tmpInfo.getGroupID();
        groupInfo.customInfo = tmpInfo.getCustomInfo();
        return groupInfo;
    }

    /**
     * Used for member lookups; unlike toMemberInfo it also carries the mute deadline, which only
     * the full member type exposes.
     */
    public static IMGroupMemberInfo toFullMemberInfo(V2TIMGroupMemberFullInfo tmpInfo) {
        IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
        memberInfo.userId = tmpInfo.getUserID();
        memberInfo.nickname = tmpInfo.getNickName();
        memberInfo.muteUntil = tmpInfo.getMuteUntil();
        return memberInfo;
    }

    /**
     * Used for message senders, which arrive as the plain member type, so muteUntil stays unset.
     */
    public static IMGroupMemberInfo toMemberInfo(V2TIMGroupMemberInfo tmpInfo) {
        IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
        memberInfo.userId = tmpInfo.getUserID();
        memberInfo.nickname = tmpInfo.getNickName();
        return memberInfo;
    }

    /**
     * Only the message ID is carried over; none of the message content reaches the caller.
     */
    public static IMMessage toMessage(V2TIMMessage tmpMessage) {
        IMMessage message = new IMMessage();
        message.messageId = tmpMessage.getMsgID();
        return message;
    }

}
