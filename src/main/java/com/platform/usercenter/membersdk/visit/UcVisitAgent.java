package com.platform.usercenter.membersdk.visit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.membersdk.visit.entity.UcVisitNodeStrategyEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The member pages' visit chain: each resumed screen marked {@link VisitPage} (not ignored) and each
 * loaded page of a member domain becomes a node {pid, from, event}. The latest nodes are kept.
 */
public final class UcVisitAgent {
    private static final String TAG = "UcVisitAgent";
    private static final int EASY_SIZE = 20;
    private static volatile UcVisitAgent sInstance = new UcVisitAgent(null);

    private final Builder config;
    private final LinkedList<String> chain = new LinkedList<>();
    private String nextFromEventId = "";

    private UcVisitAgent(Builder config) {
        this.config = config;
    }

    /** The agent made by the last {@link Builder#create()}; before that, one that records nothing. */
    public static UcVisitAgent getInstance() {
        return sInstance;
    }

    /** A page finished loading: recorded when it belongs to a member domain. */
    public void onH5PageFinish(String url) {
        if (config != null && config.checker != null && config.checker.isUcDomain(url)) {
            record(url);
        }
    }

    /** The event that leads to the next recorded page (e.g. {@link UcVisitConstant#KEY_BACK_EVENT}). */
    public synchronized void setNextFromEventId(String eventId) {
        nextFromEventId = eventId == null ? "" : eventId;
    }

    /** The kept nodes, oldest first, as "pid|from|event". */
    public synchronized List<String> getVisitChain() {
        return new ArrayList<>(chain);
    }

    private synchronized void record(String pid) {
        if (config == null) {
            return;
        }
        String from = chain.isEmpty() ? "" : chain.getLast().split("\\|", 2)[0];
        chain.add(pid + "|" + from + "|" + nextFromEventId);
        nextFromEventId = "";
        if (chain.size() > EASY_SIZE) {
            chain.removeFirst();
        }
        if (config.openLog) {
            Log.i(TAG, "visit " + chain.getLast());
        }
    }

    /** Says whether a page url belongs to the member domains. */
    public interface UcDomainChecker {
        boolean isUcDomain(String url);
    }

    public static final class Builder implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private boolean debug;
        private boolean openLog;
        private UcDomainChecker checker;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOpenLog(boolean openLog) {
            this.openLog = openLog || debug;
            return this;
        }

        /** The kept nodes are always the latest EASY_SIZE (the EASY strategy). */
        public Builder setNodeStrategy(UcVisitNodeStrategyEnum strategy) {
            return this;
        }

        public Builder setUcDomainChecker(UcDomainChecker checker) {
            this.checker = checker;
            return this;
        }

        /** Starts recording: the agent follows the application's screens. */
        public UcVisitAgent create() {
            if (sInstance.config != null) {
                sInstance.config.application.unregisterActivityLifecycleCallbacks(sInstance.config);
            }
            sInstance = new UcVisitAgent(this);
            application.registerActivityLifecycleCallbacks(this);
            return sInstance;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            VisitPage page = activity.getClass().getAnnotation(VisitPage.class);
            if (page != null && !page.ignore()) {
                sInstance.record(page.pid().isEmpty() ? activity.getClass().getSimpleName() : page.pid());
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
