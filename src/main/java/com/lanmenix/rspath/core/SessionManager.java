/*
 * Owns the single SessionState, including the PathState handed to PathStack, and starts, times out
 * and measures sessions. startSession() assigns a fresh random id, resets both timestamps and
 * clears the path in place. checkSessionTimeout() starts a session when none exists and restarts
 * it after 30 minutes without a touchSession() call.
 */
package com.lanmenix.rspath.core;

import android.app.Activity;
import android.text.TextUtils;

import model.PathState;
import model.SessionState;
import util.PageUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Session 会话管理
 * 负责 sessionId 生成、30min 超时判定、sessionDuration 计算
 */
public class SessionManager {

    private final SessionState sessionState = new SessionState();

    /**
     * 以当前包名重新开启会话
     */
    public void restartSession() {
        startSession(sessionState.pathState.pkg);
    }

    /**
     * 开启新会话
     */
    public void startSession(String contact) {
        sessionState.sessionId = UUID.randomUUID().toString();
        sessionState.startTime = System.currentTimeMillis();
        sessionState.lastActiveTime = System.currentTimeMillis();
        // Fields are reset on the existing PathState rather than replacing it, so anything holding
        // getPageState() sees the reset.
        PathState pathState = sessionState.pathState;
        pathState.pkg = contact;
        pathState.pendingEventId = "";
        pathState.pages = new ArrayList<>();
    }

    /**
     * 获取pageState
     */
    public PathState getPageState() {
        return sessionState.pathState;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public String getSessionId() {
        return sessionState.sessionId;
    }

    /**
     * 获取会话时长
     *
     * @return 从会话开始到目前总时长
     */
    public long getSessionDuration() {
        // Returns 0 before the first session; otherwise it gives milliseconds since
        // startSession(), so a session started 5 s ago gives 5000.
        return TextUtils.isEmpty(sessionState.sessionId) ? 0 : (System.currentTimeMillis() - sessionState.startTime);
    }

    /**
     * 检查会话是否需要重启
     *
     * @param activity
     */
    public void checkSessionTimeout(Activity activity) {
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(sessionState.sessionId)) {
            startSession(PageUtils.getLaunchSource(activity));
        } else if (now - sessionState.lastActiveTime >= 1800000L) {
            restartSession();
        }
    }

    public void touchSession() {
        sessionState.lastActiveTime = System.currentTimeMillis();
    }

}
