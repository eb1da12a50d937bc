/*
 * Contract for a group chat client. It is initialised with a context and an int app id, optionally
 * with an IMInitListener that hears connection states, and signs in with a user id, a signature
 * and a nickname. Once signed in, a caller can join and quit groups, read group info and member
 * info, set a nickname, and send text or custom byte messages in high and normal variants. Each
 * send returns a String and hands the sent IMMessage to its callback. Incoming messages and
 * attribute changes reach the listeners added here until they are removed again, and unInitSDK
 * tears the client down.
 */
package com.lanmenix.rule.store.im;

import android.content.Context;

import com.lanmenix.rule.store.im.entity.IMGroupInfo;
import com.lanmenix.rule.store.im.entity.IMGroupMemberInfo;
import com.lanmenix.rule.store.im.entity.IMMessage;

public interface IMManager {
    void addGroupListener(IMGroupListener imGroupListener);

    void addSimpleMsgListener(IMSimpleMsgListener imSimpleMsgListener);

    void getGroupInfo(String groupId, IMValueCallback<IMGroupInfo> valueCallback);

    void getGroupMemberInfo(String groupId, String userId, IMValueCallback<IMGroupMemberInfo> valueCallback);

    void init(Context context, int appId);

    void init(Context context, int appId, IMInitListener initListener);

    boolean isLoginOrLogging();

    void joinGroup(String groupId, String notes, IMCallback imCallback);

    void login(String userId, String sign, String nickname, IMCallback imCallback);

    void logout(IMCallback imCallback);

    void quitGroup(String groupId, IMCallback imCallback);

    void removeGroupListener(IMGroupListener imGroupListener);

    void removeSimpleMsgListener(IMSimpleMsgListener imSimpleMsgListener);

    String sendHighGroupCustomMessage(byte[] data, String groupId, IMValueCallback<IMMessage> callback);

    String sendHighGroupTextMessage(String text, String groupId, IMValueCallback<IMMessage> callback);

    String sendNormalGroupCustomMessage(byte[] data, String groupId, IMValueCallback<IMMessage> callback);

    String sendNormalGroupTextMessage(String text, String groupId, IMValueCallback<IMMessage> callback);

    void setNickname(String name, IMCallback imCallback);

    void unInitSDK();
}
