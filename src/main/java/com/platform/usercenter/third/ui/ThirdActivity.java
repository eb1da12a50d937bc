/*
 * Hosts the third-party binding screens in one container, starting with the account list.
 * Injection runs before super.onCreate, and the activity listens on the default EventBus from
 * creation until destruction for a Bundle asking it to close.
 */
package com.platform.usercenter.third.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.account.R;
import com.platform.usercenter.di.AppComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The host of the third-party account binding, starting with the user's third-party accounts. It
 * closes when the consent dialog is left with Back ("finishThirdActivity" on the bus).
 */
public class ThirdActivity extends AppCompatActivity implements HasAndroidInjector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so fragments restored during super.onCreate find injected members
        // ready.
        AppComponent.get(this).androidInjector().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_nav_host);
        // Only on a first start: after recreation the fragment manager restores the current
        // screen, which a replace would discard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.uc_nav_host_container, new ThirdAccountListFragment())
                    .commitNow();
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterAnswer(Bundle bundle) {
        // Every Bundle posted on the bus arrives here; only one whose "key_register" is
        // "finishThirdActivity" closes the screen.
        if ("finishThirdActivity".equals(bundle.getString("key_register"))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return AppComponent.get(this).androidInjector();
    }
}
