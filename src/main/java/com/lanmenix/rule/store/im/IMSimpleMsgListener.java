/*
 * Receives group messages, as text or as custom bytes, along with the message id, the group id and
 * the sender's member info.
 */
package com.lanmenix.rule.store.im;

import com.lanmenix.rule.store.im.entity.IMGroupMemberInfo;

public interface IMSimpleMsgListener {
    void onReceiveGroupCustomMessage(String msgId, String groupId, IMGroupMemberInfo sender, byte[] customData);

    void onReceiveGroupTextMessage(String msgId, String groupId, IMGroupMemberInfo sender, String text);
}
