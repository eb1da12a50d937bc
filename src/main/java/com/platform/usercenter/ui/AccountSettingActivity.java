/*
 * Hosts the user settings navigation graph in the shared nav-host layout; unlike the login host,
 * it observes no view model and sets no result.
 */
package com.platform.usercenter.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.di.AppComponent;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The account centre's settings: hosts the settings graph (entrance, nickname, full name, login
 * and security).
 */
public class AccountSettingActivity extends AppCompatActivity implements HasAndroidInjector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looked up ahead of super.onCreate, where restored fragments are reattached and ask for
        // injection through androidInjector(). The returned component is not kept.
        AppComponent.get(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_nav_host);
        // Only on a fresh start, since after recreation the fragment manager restores the existing
        // host itself.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.nav_user_settings);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.uc_nav_host_container, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return AppComponent.get(this).androidInjector();
    }
}
