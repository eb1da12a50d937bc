// Stand-in for the Tencent IM SDK (com.tencent.imsdk; the served 5.x lacks the calls made) and its
// IM server. One in-process server holds the groups, their members and the users' nicknames; each
// V2TIMManager is a client of it: getInstance() is this phone's, createClient() another user's (as
// on another phone). Joining a group that does not exist creates it (a live-room group anyone may
// join). A group message reaches the message listeners of the group's other signed-in members.
// Callbacks and events come on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;

    /** The server: group id to member user ids, in join order; user id to nickname; the clients. */
    static final Map<String, Set<String>> GROUPS = new HashMap<>();
    static final Map<String, String> NICKNAMES = new HashMap<>();
    private static final List<V2TIMManager> CLIENTS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static int sMessageCount;

    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
    private boolean initialized;
    String userID;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Another user's client of the same server. */
    public static V2TIMManager createClient() {
        return new V2TIMManager();
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        if (sdkAppID <= 0) {
            return false;
        }
        initialized = true;
        if (!CLIENTS.contains(this)) {
            CLIENTS.add(this);
        }
        // Context and config are ignored, and both connection events are posted at once; the SDK
        // sends them as it actually connects to its server.
        for (V2TIMSDKListener listener : new ArrayList<>(sdkListeners)) {
            MAIN.post(listener::onConnecting);
            MAIN.post(listener::onConnectSuccess);
        }
        return true;
    }

    public void unInitSDK() {
        initialized = false;
        userID = null;
        CLIENTS.remove(this);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid user id or sig");
        } else {
            // This stub accepts any non-empty signature; the SDK has the server check userSig and
            // fails the login when it is invalid or expired.
            this.userID = userID;
            MAIN.post(callback::onSuccess);
        }
    }

    public void logout(V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        userID = null;
        MAIN.post(callback::onSuccess);
    }

    public int getLoginStatus() {
        // Never gives V2TIM_STATUS_LOGINING, which the SDK returns while a login is still in
        // progress.
        return userID != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (checkLogin(callback)) {
            if (TextUtils.isEmpty(groupID)) {
                fail(callback, ERR_INVALID_PARAMETERS, "invalid group id");
                return;
            }
            GROUPS.computeIfAbsent(groupID, id -> new LinkedHashSet<>()).add(userID);
            MAIN.post(callback::onSuccess);
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (checkLogin(callback)) {
            Set<String> members = GROUPS.get(groupID);
            if (members == null || !members.remove(userID)) {
                fail(callback, ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return;
            }
            MAIN.post(callback::onSuccess);
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (checkLogin(callback)) {
            // A null nickname is stored as given in this stub; the SDK changes only the fields
            // that are set on the info.
            NICKNAMES.put(userID, info.nickName);
            MAIN.post(callback::onSuccess);
            for (V2TIMSDKListener listener : new ArrayList<>(sdkListeners)) {
                MAIN.post(() -> listener.onSelfInfoUpdated(info));
            }
        }
    }

    /**
     * priority is ignored here, so every message is delivered; the SDK drops lower-priority
     * messages first when a group's message rate limit is exceeded.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = newMessage();
        if (mayPost(groupID, message, callback)) {
            V2TIMGroupMemberInfo sender = member(userID);
            deliver(groupID, listener -> listener.onRecvGroupTextMessage(message.msgID, groupID, sender, text));
        }
        return message.msgID;
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = newMessage();
        if (mayPost(groupID, message, callback)) {
            V2TIMGroupMemberInfo sender = member(userID);
            deliver(groupID, listener -> listener.onRecvGroupCustomMessage(message.msgID, groupID, sender, customData));
        }
        return message.msgID;
    }

    private static V2TIMMessage newMessage() {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = "msg-" + ++sMessageCount;
        return message;
    }

    /** Whether this user may post to the group; the callback hears either way. */
    private boolean mayPost(String groupID, V2TIMMessage message, V2TIMValueCallback<V2TIMMessage> callback) {
        Set<String> members = GROUPS.get(groupID);
        if (userID == null || members == null || !members.contains(userID)) {
            int code = userID == null ? ERR_SDK_NOT_LOGGED_IN : ERR_NOT_GROUP_MEMBER;
            MAIN.post(() -> callback.onError(code, "may not post to " + groupID));
            return false;
        }
        MAIN.post(() -> callback.onSuccess(message));
        return true;
    }

    private void deliver(String groupID, Delivery delivery) {
        Set<String> members = GROUPS.get(groupID);
        for (V2TIMManager client : new ArrayList<>(CLIENTS)) {
            if (client != this && client.userID != null && members.contains(client.userID)) {
                for (V2TIMSimpleMsgListener listener : new ArrayList<>(client.msgListeners)) {
                    MAIN.post(() -> delivery.to(listener));
                }
            }
        }
    }

    static V2TIMGroupMemberFullInfo member(String userID) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        info.nickName = NICKNAMES.get(userID);
        return info;
    }

    boolean checkLogin(V2TIMCallback callback) {
        if (userID == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private static void fail(V2TIMCallback callback, int code, String desc) {
        MAIN.post(() -> callback.onError(code, desc));
    }

    private interface Delivery {
        void to(V2TIMSimpleMsgListener listener);
    }
}
