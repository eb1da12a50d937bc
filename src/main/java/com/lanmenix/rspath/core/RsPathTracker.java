/*
 * Process-wide entry point over one SessionManager and one PathStack that share a PathState, so
 * starting or restarting a session also resets the page path. Page tracking calls pass straight to
 * the PathStack. buildEvent() collects event type, id, package, login flag, path string, session
 * id, source page, previous event id, page type, session age and page stay time into one
 * EventData. registerLifecycle() hooks an activity callback into the Application, and
 * checkSession() and touchSession() drive the session timeout.
 */
package com.lanmenix.rspath.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import model.EventData;
import util.Logger2;

/**
 * RsPath 核心引擎
 * 单例，全局一个实例
 */
public class RsPathTracker {

    private static final String TAG = "RsPath";

    private final SessionManager session;
    private final PathStack pathStack;

    private static volatile RsPathTracker instance;

    /**
     * Double-checked locking on the volatile field creates the single instance on first use from
     * any thread.
     */
    public static RsPathTracker getInstance() {
        if (instance == null) {
            synchronized (RsPathTracker.class) {
                if (instance == null) {
                    instance = new RsPathTracker();
                }
            }
        }
        return instance;
    }

    private RsPathTracker() {
        Logger2.init(TAG, false);
        session = new SessionManager();
        // Passing the session's own PathState lets this stack see every reset that
        // SessionManager.startSession() applies.
        pathStack = new PathStack(session.getPageState());
    }

    // ==================== 页面跟踪 API ====================

    /**
     * 记录页面，fromPage 为空时沿用上一条记录的 eventId
     */
    public void trackActivity(Activity activity, String fromPage, boolean isBackFinished) {
        pathStack.trackActivity(activity, fromPage, isBackFinished);
    }

    public void trackFragment(Fragment fragment, String fromPage, boolean isBackFinished) {
        pathStack.trackFragment(fragment, fromPage, isBackFinished);
    }

    /**
     * 页面恢复时记录
     */
    public void resumeActivity(Activity activity, boolean isBackFinished) {
        pathStack.resumeActivity(activity, isBackFinished);
    }

    public void resumeFragment(Fragment fragment, boolean isBackFinished) {
        pathStack.resumeFragment(fragment, isBackFinished);
    }

    // ==================== Session 管理 ====================

    /**
     * Session 开启
     *
     * @param pkg 启动的pkg
     */
    public void startSession(String pkg) {
        // Replaces the session id, start time and pkg, and empties the shared page list and
        // pending id.
        session.startSession(pkg);
    }

    // ==================== 事件构建 ====================

    /**
     * 自动包含全部上报字段
     */
    public EventData buildClickEvent(String eventId, boolean isLogin) {
        return buildEvent("click", eventId, isLogin);
    }

    public EventData buildEvent(String eventType, String eventId, boolean isLogin) {
        EventData event = new EventData();
        // 基础事件字段
        event.put("event_type", TextUtils.isEmpty(eventType) ? "click" : eventType);
        event.put("event_result", eventId == null ? "" : eventId);
        // 路径数据
        event.put("reqpkg", getPackageName());
        // Login is sent as the string "1" or "0".
        event.put("login_status", String.valueOf(isLogin ? 1 : 0));
        event.put("source", getSource());
        event.put("session_id", getSessionId());
        // Only "view" events use the newest page as from_page; clicks and other types use the page
        // before it.
        event.put("from_page", getFromPage("view".equals(eventType)));
        event.put("from_event_id", getPreviousPage());
        event.put("page_type", getPageType());
        // stay_time is the session age in ms and page_stay_time the time spent on the newest page,
        // both sent as decimal strings.
        event.put("stay_time", String.valueOf(getSessionDuration()));
        event.put("page_stay_time", String.valueOf(getPageStayTime()));

        if (Logger2.debug) {
            Logger2.log(event.getData().toString());
        }
        return event;
    }

    /**
     * 浏览上报
     */
    public EventData buildViewEvent(String eventId, boolean isLogin) {
        return buildEvent("view", eventId, isLogin);
    }

    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        // A null application is ignored; each call registers a further callback object.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * 设置待关联的 eventId
     */
    public void setPendingEventId(String eventId) {
        pathStack.setPendingEventId(eventId);
    }

    // ==================== 查询接口 ====================


    /**
     * 获取上一个eid
     */
    private String getPreviousPage() {
        if (pathStack == null) {
            return "";
        }
        return pathStack.getPreviousPage();
    }

    /**
     * 获取来源页
     *
     * @param isNextEvent 为 true 时取最后一条记录的页面，否则取倒数第二条
     */
    private String getFromPage(boolean isNextEvent) {
        if (pathStack == null) {
            return "";
        }
        return pathStack.getFromPage(isNextEvent);
    }

    /**
     * 获取页面停留时长
     */
    private long getPageStayTime() {
        if (pathStack == null) {
            return 0;
        }
        return pathStack.getPageStayTime();
    }

    /**
     * 获取页面类型
     */
    private String getPageType() {
        if (pathStack == null) {
            return "";
        }
        return pathStack.getPageType();
    }

    /**
     * 获取当前包名
     */
    private String getPackageName() {
        return pathStack == null ? "pkg_default" : pathStack.getPackageName();
    }

    /**
     * 获取会话id
     */
    private String getSessionId() {
        return session == null ? "" : session.getSessionId();
    }

    /**
     * 路径.
     */
    private String getSource() {
        return pathStack == null ? "" : pathStack.getPageStackString();
    }

    /**
     * 会话时长
     */
    private long getSessionDuration() {
        return session == null ? 0 : session.getSessionDuration();
    }


    /**
     * 检查并处理 Session 超时
     */
    protected void checkSession(Activity activity) {
        // Starts a session if none exists, or restarts it after 30 idle minutes. The idle clock
        // advances only through touchSession().
        session.checkSessionTimeout(activity);
    }

    /**
     * 更新用户活跃时间
     */
    protected void touchSession() {
        session.touchSession();
    }


}
