package com.rm.base.app.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Presenter base: keeps its view and its model (created in initModel), subscribes its bus events
 * in initBus and hands itself to the view. Registered as a lifecycle observer by its host; the
 * view is dropped on destroy.
 */
public abstract class BasePresent<V extends BaseView, M extends BaseModel> implements DefaultLifecycleObserver {
    protected V view;
    protected M model;

    public BasePresent(V view) {
        this.view = view;
        initModel();
        initBus();
        if (view != null) {
            view.setPresenter(this);
        }
    }

    protected void initModel() {
    }

    protected void initBus() {
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        view = null;
    }
}
