/*
 * Adapts the V2TIM SDK to the app's IMManager interface as a lazily created singleton. Login,
 * group joins, message sends and info lookups pass straight to the SDK, and each SDK callback is
 * logged and relayed to the caller's callback when one was given. Incoming group and message
 * events arrive through one SDK listener of each kind. Each of these is registered on the first
 * matching add call and fans events out to app listeners kept in copy-on-write lists. Connection
 * events are relayed to the single IMInitListener stored by the latest init call.
 */
package com.lanmenix.player.im;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.store.im.IMCallback;
import com.lanmenix.rule.store.im.IMGroupListener;
import com.lanmenix.rule.store.im.IMInitListener;
import com.lanmenix.rule.store.im.IMManager;
import com.lanmenix.rule.store.im.IMSimpleMsgListener;
import com.lanmenix.rule.store.im.IMValueCallback;
import com.lanmenix.rule.store.im.entity.IMGroupInfo;
import com.lanmenix.rule.store.im.entity.IMGroupMemberInfo;
import com.lanmenix.rule.store.im.entity.IMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMManagerHelper implements IMManager {

    private final static String TAG = IMManagerHelper.class.getSimpleName();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile IMManagerHelper mManager;
    /**
     * SDK-side group listener; null until the first addGroupListener, after which nothing in this
     * class unregisters it or resets it to null.
     */
    private V2TIMGroupListener mGroupListener;
    private V2TIMSimpleMsgListener mSimpleMsgListener;
    /**
     * App listeners that receive forwarded events; copy-on-write so SDK callbacks can iterate
     * while listeners are added or removed without a ConcurrentModificationException.
     */
    private final List<IMGroupListener> mSelfGroupListener = new CopyOnWriteArrayList<>();
    private final List<IMSimpleMsgListener> mSelfSimpleMsgListener = new CopyOnWriteArrayList<>();

    private IMManagerHelper() {

    }

    /**
     * The unsynchronized null test keeps later calls lock-free, and the second test inside the
     * lock stops two racing first calls from each creating an instance.
     */
    public static IMManagerHelper getInstance() {
        if (mManager == null) {
            synchronized (IMManagerHelper.class) {
                if (mManager == null) {
                    mManager = new IMManagerHelper();
                }
            }
        }
        return mManager;
    }

    @Override
    public void addGroupListener(IMGroupListener imGroupListener) {
        if (imGroupListener == null) {
            return;
        }

        // The SDK listener is created on the first app listener, so this class receives no group
        // events from the SDK until something subscribes.
        if (mGroupListener == null) {
            initGroupListener();
        }

        // Adding the same listener twice still leaves one entry, so it is notified once per event.
        if (!mSelfGroupListener.contains(imGroupListener)) {
            mSelfGroupListener.add(imGroupListener);
        }
    }

    @Override
    public void addSimpleMsgListener(IMSimpleMsgListener imSimpleMsgListener) {
        if (imSimpleMsgListener == null) {
            return;
        }
        // Same lazy registration and duplicate check as addGroupListener, here for received group
        // messages.
        if (mSimpleMsgListener == null) {
            initSimpleMsgListener();
        }

        if (!mSelfSimpleMsgListener.contains(imSimpleMsgListener)) {
            mSelfSimpleMsgListener.add(imSimpleMsgListener);
        }
    }

    @Override
    public void getGroupInfo(String groupId, IMValueCallback<IMGroupInfo> valueCallback) {
        // The SDK offers only a batch lookup, so the single ID is wrapped in a one-element list
        // and the matching result is picked back out below.
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> groupInfoList) {
                LogUtil.info(TAG, "getGroupInfo success:" + groupId);
                if (valueCallback == null) {
                    return;
                }
                // A null or empty result list is reported as error code 0 with an empty message,
                // the same signal used when no entry matches, so callers cannot tell the two cases
                // apart.
                if (groupInfoList == null || groupInfoList.size() == 0) {
                    valueCallback.onError(0, "");
                    return;
                }

                V2TIMGroupInfo targetGroupInfo = null;
                // Skips null results and results without group info; the first entry whose group
                // ID equals the requested one wins.
                for (V2TIMGroupInfoResult result : groupInfoList) {
                    if (result == null || result.getGroupInfo() == null) {
                        continue;
                    }

                    if (groupId.equals(result.getGroupInfo().getGroupID())) {
                        targetGroupInfo = result.getGroupInfo();
                        break;
                    }
                }

                if (targetGroupInfo == null) {
                    valueCallback.onError(0, "");
                    return;
                }

                IMGroupInfo resultGroupInfo = IMConverter.toGroupInfo(targetGroupInfo);
                valueCallback.onSuccess(resultGroupInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(TAG, "getGroupInfo error:" + errorCode + ",desc:" + errorMsg);
                if (valueCallback != null) {
                    valueCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getGroupMemberInfo(String groupId, String userId, IMValueCallback<IMGroupMemberInfo> valueCallback) {
        // Same single-item batch pattern as getGroupInfo, here over user IDs within one group.
        List<String> userList = new ArrayList<>();
        userList.add(userId);

        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, userList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                LogUtil.info(TAG, "getGroupMemberInfo success:" + v2TIMGroupMemberFullInfos);
                if (valueCallback == null) {
                    return;
                }

                if (v2TIMGroupMemberFullInfos == null || v2TIMGroupMemberFullInfos.size() == 0) {
                    valueCallback.onError(0, "");
                    return;
                }


                V2TIMGroupMemberFullInfo targetMemberInfo = null;
                for (V2TIMGroupMemberFullInfo info : v2TIMGroupMemberFullInfos) {
                    if (info == null) {
                        continue;
                    }
                    // Matched by user ID; the match is converted with toFullMemberInfo so the mute
                    // deadline is kept.
                    if (userId.equals(info.getUserID())) {
                        targetMemberInfo = info;
                        break;
                    }
                }

                // No returned member matched the requested ID; reported with the same code 0 and
                // empty message as an empty list.
                if (targetMemberInfo == null) {
                    valueCallback.onError(0, "");
                    return;
                }

                IMGroupMemberInfo resultInfo = IMConverter.toFullMemberInfo(targetMemberInfo);
                valueCallback.onSuccess(resultInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(TAG, "getGroupMemberInfo error:" + errorCode + ",desc:" + errorMsg);
                if (valueCallback != null) {
                    valueCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Delegates with an anonymous listener that overrides nothing, so connection events still flow
     * but reach only the interface's default methods.
     */
    @Override
    public void init(Context context, int appId) {
        init(context, appId, new IMInitListener() {
        });
    }

    @Override
    public void init(Context context, int appId, IMInitListener initListener) {
        // Stored before the SDK listener is added and initSDK runs, so connection events raised
        // during initialization already reach it; a later init call replaces it.
        this.mInitListener = initListener;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // SDK logging is switched off; this class records its own calls through LogUtil instead.
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_NONE);
        // The SDK listener is added before initSDK so that no connection callback raised during
        // initialization is missed.
        V2TIMManager.getInstance().addIMSDKListener(mTIMSDKListener);
        V2TIMManager.getInstance().initSDK(context, appId, config);
    }

    @Override
    public boolean isLoginOrLogging() {
        // True in both the logged-in and logging-in states, since only the logout status yields
        // false.
        return V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGOUT;
    }

    @Override
    public void joinGroup(String groupId, String notes, IMCallback imCallback) {
        V2TIMManager.getInstance().joinGroup(groupId, notes, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "joinGroup success:" + groupId);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "joinGroup error:" + i + ",desc:" + s);
                if (imCallback != null) {
                    imCallback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void login(String userId, String sign, String nickname, IMCallback imCallback) {
        V2TIMManager.getInstance().login(userId, sign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "login success");
                // The nickname is pushed with no callback, so its outcome is never reported, and
                // imCallback fires without waiting for it; an empty nickname is skipped inside
                // setNickname.
                setNickname(nickname, null);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "login error:" + i + ",desc:" + s);
                if (imCallback != null) {
                    imCallback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void logout(IMCallback imCallback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "logout success");
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "logout error:" + i + ",desc:" + s);
                if (imCallback != null) {
                    imCallback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void quitGroup(String groupId, IMCallback imCallback) {
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "quitGroup success:" + groupId);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "quitGroup error:" + i + ",desc:" + s);
                if (imCallback != null) {
                    imCallback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void removeGroupListener(IMGroupListener imGroupListener) {
        if (imGroupListener == null) {
            return;
        }
        // Only the app listener is dropped; the SDK listener stays registered and simply has fewer
        // listeners to forward to.
        mSelfGroupListener.remove(imGroupListener);
    }

    @Override
    public void removeSimpleMsgListener(IMSimpleMsgListener imSimpleMsgListener) {
        if (imSimpleMsgListener == null) {
            return;
        }

        // As with groups, the SDK message listener stays registered after its last app listener is
        // removed.
        mSelfSimpleMsgListener.remove(imSimpleMsgListener);
    }

    // Priority 1: high
    @Override
    public String sendHighGroupCustomMessage(byte[] data, String groupId, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return sendGroupCustomMessage(data, groupId, 1, imMessageIMValueCallback);
    }

    @Override
    public String sendHighGroupTextMessage(String text, String groupId, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return sendGroupTextMessage(text, groupId, 1, imMessageIMValueCallback);
    }

    // Priority 2: normal
    @Override
    public String sendNormalGroupCustomMessage(byte[] data, String groupId, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return sendGroupCustomMessage(data, groupId, 2, imMessageIMValueCallback);
    }

    @Override
    public String sendNormalGroupTextMessage(String text, String groupId, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return sendGroupTextMessage(text, groupId, 2, imMessageIMValueCallback);
    }

    @Override
    public void setNickname(String name, IMCallback imCallback) {
        // Null or empty names return at once without invoking imCallback, so a caller waiting on
        // it gets neither success nor error.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(name);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "setNickname success:" + name);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Unlike the other wrappers, this failure path is not logged, only passed on.
                if (imCallback != null) {
                    imCallback.onError(i, s);
                }
            }
        });
    }

    @Override
    public void unInitSDK() {
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * Written by init and read inside SDK callbacks; if init was given null, connection events are
     * only logged.
     */
    private IMInitListener mInitListener;

    /**
     * One SDK listener instance shared across init calls; every connection event is logged, and
     * all except onSelfInfoUpdated are also relayed to mInitListener.
     */
    private final V2TIMSDKListener mTIMSDKListener = new V2TIMSDKListener() {
        @Override
        public void onConnectFailed(int i, String s) {
            super.onConnectFailed(i, s);
            LogUtil.info(TAG, "onConnectFailed");
            if (mInitListener != null) {
                mInitListener.onConnectFailed(i, s);
            }
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            LogUtil.info(TAG, "onConnectSuccess");
            if (mInitListener != null) {
                mInitListener.onConnectSuccess();
            }
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtil.info(TAG, "onConnecting");
            if (mInitListener != null) {
                mInitListener.onConnecting();
            }
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            LogUtil.info(TAG, "onKickedOffline");
            if (mInitListener != null) {
                mInitListener.onKickedOffline();
            }
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo v2TIMUserFullInfo) {
            super.onSelfInfoUpdated(v2TIMUserFullInfo);
            // Only logged; self-info updates are not passed to mInitListener.
            LogUtil.info(TAG, "onSelfInfoUpdated");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            LogUtil.info(TAG, "onUserSigExpired");
            if (mInitListener != null) {
                mInitListener.onUserSigExpired();
            }
        }
    };

    /**
     * Builds the SDK group listener and registers it; called only from addGroupListener while
     * mGroupListener is null.
     */
    private void initGroupListener() {
        mGroupListener = new V2TIMGroupListener() {

            // Member changes are only logged, and only for the first list entry; nothing is
            // forwarded to the app listeners.
            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                super.onMemberInfoChanged(groupID, v2TIMGroupMemberChangeInfoList);
                LogUtil.info(TAG, "onMemberInfoChanged groupID:" + groupID);
                if (v2TIMGroupMemberChangeInfoList == null || v2TIMGroupMemberChangeInfoList.size() < 1) {
                    return;
                }
                V2TIMGroupMemberChangeInfo memberChangeInfo = v2TIMGroupMemberChangeInfoList.get(0);
                LogUtil.info(TAG, "onMemberInfoChanged groupID:" + groupID + ",GroupMemberChangeInfo:" + memberChangeInfo.getUserID() + "///" + memberChangeInfo.getMuteTime());
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);
                if (mSelfGroupListener.size() <= 0) {
                    return;
                }

                // The SDK attribute map is handed to every listener as the same object.
                for (IMGroupListener listener : mSelfGroupListener) {
                    listener.onGroupAttributeChanged(groupID, groupAttributeMap);
                }
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfoList) {
                super.onGroupInfoChanged(groupID, changeInfoList);

                if (changeInfoList == null || changeInfoList.size() == 0) {
                    return;
                }

                // Group info changes are passed on as attribute changes
                Map<String, String> dataMap = new HashMap<>();
                // Each change becomes one key-value pair, and a later change with the same key
                // overwrites an earlier one; for example, changes (k, a) then (k, b) deliver
                // {k=b}.
                for (V2TIMGroupChangeInfo changeInfo : changeInfoList) {
                    dataMap.put(changeInfo.getKey(), changeInfo.getValue());
                }

                // The map is built before this check, so it is discarded when no app listener is
                // registered.
                if (mSelfGroupListener.size() <= 0) {
                    return;
                }

                for (IMGroupListener listener : mSelfGroupListener) {
                    listener.onGroupAttributeChanged(groupID, dataMap);
                }
            }
        };
        V2TIMManager.getInstance().addGroupListener(mGroupListener);
    }

    /**
     * Builds and registers the SDK message listener; called only from addSimpleMsgListener while
     * mSimpleMsgListener is null.
     */
    private void initSimpleMsgListener() {
        mSimpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                // The payload is decoded as UTF-8 only for the log line; listeners receive the
                // same byte array that the SDK delivered.
                LogUtil.info(TAG, "onRecvGroupCustomMessage groupID :" + groupID + ",text:" + new String(customData, StandardCharsets.UTF_8));
                if (mSelfSimpleMsgListener.size() <= 0) {
                    return;
                }

                for (IMSimpleMsgListener listener : mSelfSimpleMsgListener) {
                    // The sender is converted inside the loop, so each listener gets its own
                    // IMGroupMemberInfo instance; with three listeners, three are built.
                    listener.onReceiveGroupCustomMessage(msgID, groupID, IMConverter.toMemberInfo(sender), customData);
                }
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                LogUtil.info(TAG, "onRecvGroupTextMessage groupID :" + groupID + ",text:" + text);
                if (mSelfSimpleMsgListener.size() <= 0) {
                    return;
                }

                for (IMSimpleMsgListener listener : mSelfSimpleMsgListener) {
                    listener.onReceiveGroupTextMessage(msgID, groupID, IMConverter.toMemberInfo(sender), text);
                }
            }
        };

        V2TIMManager.getInstance().addSimpleMsgListener(mSimpleMsgListener);
    }

    /**
     * Returns the value of the SDK send call directly; the outcome comes through the callback as
     * an IMMessage holding only the message ID, or as the SDK error code and text.
     */
    private String sendGroupCustomMessage(byte[] data, String groupId, int priority, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The payload is decoded as UTF-8 only for logging; the bytes sent are the
                // caller's array as given.
                LogUtil.info(TAG, "sendGroupCustomMessage success:" + new String(data, StandardCharsets.UTF_8));
                if (imMessageIMValueCallback != null) {
                    imMessageIMValueCallback.onSuccess(IMConverter.toMessage(v2TIMMessage));
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "sendGroupCustomMessage error:" + i + ",desc:" + s);
                if (imMessageIMValueCallback != null) {
                    imMessageIMValueCallback.onError(i, s);
                }
            }
        });
    }

    /**
     * Text counterpart of sendGroupCustomMessage; the priority chosen by the public send methods
     * is forwarded to the SDK unchanged.
     */
    private String sendGroupTextMessage(String text, String groupId, int priority, IMValueCallback<IMMessage> imMessageIMValueCallback) {
        return V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                LogUtil.info(TAG, "sendGroupTextMessage success:" + text);

                if (imMessageIMValueCallback != null) {
                    imMessageIMValueCallback.onSuccess(IMConverter.toMessage(v2TIMMessage));
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "sendGroupTextMessage error:" + i + ",desc:" + s);
                if (imMessageIMValueCallback != null) {
                    imMessageIMValueCallback.onError(i, s);
                }
            }
        });
    }
}
