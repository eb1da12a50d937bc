/*
 * Hosts the web container page in the activity's content view and passes the Intent's extras to it
 * unchanged as fragment arguments. Each configuration change is also forwarded to DarkModeHelper
 * after the normal handling.
 */
package com.oplus.web.container.webview.core;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.oplus.web.container.theme.DarkModeHelper;

/**
 * Shows a {@link WebContainerFragment} for the page its Intent names (extra
 * {@code web.container.request.WebContainerKeys.fragmentUri}).
 */
public abstract class AbstractWebExtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding again would stack a second page.
        if (savedInstanceState == null) {
            WebContainerFragment fragment = new WebContainerFragment();
            fragment.setArguments(getIntent().getExtras());
            // commitNow attaches the fragment synchronously, so it exists when onCreate returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DarkModeHelper.onActivityConfigurationChanged(this, newConfig);
    }
}
