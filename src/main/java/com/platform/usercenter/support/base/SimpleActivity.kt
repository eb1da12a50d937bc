/*
 * Base activity that keeps itself in light mode and passes each getResources call through
 * McResourcesUitl.setCustomResources, so its configuration overrides apply on every lookup. It
 * also plays the open-slide transition when created.
 */
package com.platform.usercenter.support.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.platform.usercenter.support.util.McResourcesUitl
import com.platform.usercenter.ui.R

abstract class SimpleActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // Set before super.attachBaseContext so the mode is in place when the context is attached.
        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.attachBaseContext(newBase)
    }

    override fun getResources(): Resources {
        return McResourcesUitl.setCustomResources(super.getResources())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.coui_open_slide_enter, R.anim.coui_open_slide_exit)
    }
}
