/*
 * Gives the store screens a fixed creation sequence of hooks. Every hook is empty by default, so a
 * subclass overrides only the names it uses. Both edge flags default to true.
 */
package com.rm.store.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the store's screens. onCreate runs the hooks in this order, each under both names that
 * the screens use: init/initData, setContentView/initContentView/setContentLayout/showLayout,
 * initViews/initView, getDataByFirst/refreshData, then onCreateEnd.
 */
public abstract class StoreBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first, so the activity is set up before any hook touches its views
        // or window.
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        initData(savedInstanceState);
        // The layout hooks run after both init hooks, so a layout choice can use the saved state
        // or data read there.
        setContentView();
        initContentView();
        setContentLayout();
        showLayout();
        initViews();
        initView();
        // Data loading comes after the view hooks, so its results can be bound to views that
        // already exist.
        getDataByFirst();
        refreshData();
        onCreateEnd();
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void setContentView() {
    }

    public void initContentView() {
    }

    public void setContentLayout() {
    }

    public void showLayout() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void getDataByFirst() {
    }

    public void refreshData() {
    }

    public void onCreateEnd() {
    }

    /**
     * These flags can be overridden; both return true unless a screen overrides them.
     */
    public boolean isDealEdgeTop() {
        return true;
    }

    public boolean isDealEdgeBottom() {
        return true;
    }
}
