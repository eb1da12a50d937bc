package com.lanmenix.rule.common.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Presenter base: keeps its view, creates its data source in initModel and hands itself to the
 * view. Registered as a lifecycle observer by its host; the view is dropped on destroy.
 */
public abstract class BasePresenter<V extends BaseView, D extends BaseDataSource> implements DefaultLifecycleObserver {
    protected V mView;
    protected D mDataSource;

    public BasePresenter(V view) {
        mView = view;
        initModel();
        if (view != null) {
            view.setPresenter(this);
        }
    }

    protected void initModel() {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        mView = null;
    }
}
