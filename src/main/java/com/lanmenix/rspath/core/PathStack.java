/*
 * Keeps the ordered list of visited pages inside a PathState and answers the path queries used
 * when events are built: source page, previous event id, page type, stay time and the joined path
 * string. The track and resume methods turn an Activity or Fragment into a PageRecord and push it,
 * linking it to the previous record's eventId and to any pending event id. RsPathTracker passes in
 * the same PathState object that SessionManager resets, so starting a session clears this stack
 * too. The list is capped at 30 records.
 */
package com.lanmenix.rspath.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import model.PageRecord;
import model.PathState;
import util.PageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面路径栈管理
 * 维护页面浏览路径，提供 fromPage / stayTime / source 查询
 */
public class PathStack {

    /**
     * Null until a constructor or setPageState() supplies one; the query methods fall back to
     * empty values while it is null.
     */
    private PathState pageState;

    public PathStack() {
    }

    public PathStack(PathState pathState) {
        this.pageState = pathState;
    }

    /**
     * 将页面记录压入路径栈，最多保留 30 条
     *
     * @param pageRecord    页面记录
     * @param from_event_id 来源 eid，为空时沿用上一条记录的 eventId
     */
    private void pushPage(PageRecord pageRecord, String from_event_id) {

        if (pageRecord == null) {
            return;
        }
        // Ignored records are dropped entirely: they get no fromEventId, and the pending event id
        // waits for the next recorded page.
        if (!pageRecord.ignored) {
            if (pageState.pages == null) {
                pageState.pages = new ArrayList<>();
            }
            int itemLength = pageState.pages.size();
            // An explicit from_event_id wins. Otherwise the first record links to the session's
            // pkg and later ones to the previous record's eventId. For example, pages [A with
            // eventId e1] and an empty from_event_id give the new record fromEventId e1.
            if (TextUtils.isEmpty(from_event_id)) {
                if (itemLength == 0) {
                    pageRecord.fromEventId = pageState.pkg;
                } else {
                    pageRecord.fromEventId = pageState.pages.get(itemLength - 1).eventId;
                }
            } else {
                pageRecord.fromEventId = from_event_id;
            }
            // The pending event id is consumed by this record and then cleared, so it attaches to
            // one page only.
            pageRecord.eventId = pageState.pendingEventId;
            pageRecord.startTime = System.currentTimeMillis();
            pageState.pages.add(pageRecord);
            pageState.pendingEventId = "";
            while (true) {
                List<PageRecord> pages = pageState.pages;
                if (pages == null || pages.size() <= 30) {
                    return;
                }
                // Removing index 1 keeps the session's first record and drops the oldest record
                // after it; 31 records become 30 in one pass.
                pageState.pages.remove(1);
            }
        }

    }


    /**
     * 记录 Activity 页面
     *
     * @param activity
     * @param from_event_id eid
     * @param backIsFinish  为 true 时强制记录该页面
     */
    public void trackActivity(Activity activity, String from_event_id, boolean backIsFinish) {
        PageRecord current = PageUtils.createPageRecord(activity);
        // backIsFinish true overrides the ignored flag set by createPageRecord; when false, that
        // flag is kept as it is.
        if (current != null && backIsFinish) {
            current.ignored = false;
        }
        pushPage(current, from_event_id);
    }

    /**
     * 记录 Fragment 页面
     *
     * @param fragment
     * @param from_event_id eid
     * @param backIsFinish  为 true 时强制记录该页面
     */
    public void trackFragment(Fragment fragment, String from_event_id, boolean backIsFinish) {
        PageRecord current = PageUtils.createPageRecord(fragment);
        if (current != null && backIsFinish) {
            current.ignored = false;
        }
        pushPage(current, from_event_id);
    }

    /**
     * 恢复时调用
     *
     * @param activity
     * @param backIsFinish 为 true 时强制记录该页面
     */
    public void resumeActivity(Activity activity, boolean backIsFinish) {
        PageRecord current = PageUtils.createPageRecord(activity);
        if (current != null && backIsFinish) {
            current.ignored = false;
        }
        // Resumes pass an empty from_event_id, so the record links to the previous record's
        // eventId, or to pkg when the stack is empty.
        pushPage(current, "");
    }

    /**
     * 恢复时调用
     *
     * @param fragment
     * @param backIsFinish 为 true 时强制记录该页面
     */
    public void resumeFragment(Fragment fragment, boolean backIsFinish) {
        PageRecord current = PageUtils.createPageRecord(fragment);
        if (current != null && backIsFinish) {
            current.ignored = false;
        }
        pushPage(current, "");
    }

    /**
     * 获取上一个eid
     */
    protected String getPreviousPage() {
        if (pageState == null) {
            return "";
        }
        if (pageState.pages == null || pageState.pages.size() == 0) {
            return "";
        }
        int itemLength = pageState.pages.size();
        // A single record has no predecessor, so its fromEventId (the session pkg unless an
        // explicit id was given) is classified instead. Containing "launcher" gives "desktop", a
        // value starting with "http" is returned as is, any other value containing a dot gives
        // "unknown", and anything else gives "".
        if (itemLength == 1) {
            String contact = pageState.pages.get(0).fromEventId;
            if (TextUtils.isEmpty(contact)) {
                return "";
            } else if (contact.contains("launcher")) {
                return "desktop";
            } else if (contact.startsWith("http")) {
                return contact;
            } else if (contact.contains(".")) {
                return "unknown";
            } else {
                return "";
            }
        } else {
            // With two or more records this returns the second-to-last record's fromEventId; for
            // example, pages [A,B,C] give B.fromEventId.
            return pageState.pages.get(itemLength - 2).fromEventId;
        }
    }

    /**
     * 获取来源页
     *
     * @param isNextEvent 为 true 时取最后一条记录的页面，否则取倒数第二条
     */
    protected String getFromPage(boolean isNextEvent) {
        if (pageState == null) {
            return "";
        }
        if (pageState.pages == null || pageState.pages.size() == 0) {
            return "";
        }
        int itemLength = pageState.pages.size();
        if (itemLength == 1) {
            String contact = pageState.pages.get(0).fromEventId;
            if (TextUtils.isEmpty(contact)) {
                return "";
            } else if (contact.contains("launcher")) {
                return "desktop";
            } else if (contact.startsWith("http")) {
                return contact;
            } else if (contact.contains(".")) {
                return "unknown";
            } else {
                return "";
            }
        } else {
            // With pages [A,B,C], true gives C.pageName and false gives B.pageName. A single
            // record falls back to the same classification as getPreviousPage().
            return pageState.pages.get(itemLength - (isNextEvent ? 1 : 2)).pageName;
        }
    }

    /**
     * 获取当前PathState
     */
    public PathState getPageState() {
        return pageState;
    }

    /**
     * 获取页面停留时长
     */
    protected long getPageStayTime() {
        if (pageState == null) {
            return 0;
        }
        if (pageState.pages == null || pageState.pages.size() == 0) {
            return 0;
        }
        int itemLength = pageState.pages.size();
        // Milliseconds since the newest record was pushed; the value keeps growing until another
        // page is recorded.
        return (System.currentTimeMillis() - pageState.pages.get(itemLength - 1).startTime);
    }

    /**
     * 获取页面类型
     */
    protected String getPageType() {
        if (pageState == null) {
            return "";
        }
        if (pageState.pages == null || pageState.pages.size() == 0) {
            return "";
        }
        int itemLength = pageState.pages.size();
        return pageState.pages.get(itemLength - 1).pageType;
    }

    /**
     * 获取当前包名
     */
    public String getPackageName() {
        if (pageState == null) {
            return "pkg_default";
        }

        // An empty pkg also maps to "pkg_default", so the reqpkg field is not left empty.
        return TextUtils.isEmpty(pageState.pkg) ? "pkg_default" : pageState.pkg;
    }

    /**
     * 路径.
     */
    public String getPageStackString() {
        if (pageState == null) {
            return "";
        }
        if (pageState.pages == null || pageState.pages.size() == 0) {
            return "";
        }
        // Joins each record's toString() with "|" and wraps the result in brackets, so three
        // records a, b and c give [a|b|c].
        String result = "";
        int itemLength = pageState.pages.size();
        for (int i = 0; i < itemLength; i++) {
            if (i == 0) {
                result += pageState.pages.get(0).toString();
                continue;
            }
            result = String.format("%1$s|%2$s", result, pageState.pages.get(i).toString());
        }
        return String.format("[%1$s]", result);
    }

    /**
     * 设置pageState
     *
     * @param pageState
     */
    public void setPageState(PathState pageState) {
        this.pageState = pageState;
    }

    /**
     * 设置待关联的eventId
     */
    public void setPendingEventId(String eventId) {
        // The id waits here until the next non-ignored record is pushed, which claims it and
        // clears it.
        pageState.pendingEventId = eventId;
    }
}
