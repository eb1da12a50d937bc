/*
 * Fixes the setup order of host screens: subclasses supply language, night-mode support and three
 * setup steps, which onCreate runs after the platform's own onCreate.
 */
package com.lanmenix.base.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.rule.common.other.LanguageHelper;

/**
 * Base of the host's screens: onCreate runs init, setContentView and initViews in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract LanguageHelper getLanguageHelper();

    public abstract boolean isSupportNightModel();

    public abstract void init(Bundle savedInstanceState);

    public abstract void setContentView();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init precedes setContentView, so no views are inflated yet there.
        init(savedInstanceState);
        setContentView();
        initViews();
    }
}
