package com.platform.usercenter.ui.register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The see-through host of the consent dialog: the dialog sets this activity's result
 * (KEY_NEXT_ACTION: agreed or not) and finishes it.
 */
public class ShowRegisterPrivacyInfoActivity extends AppCompatActivity {
    public static final String KEY_NEXT_ACTION = "key_next_action_inner_value";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ShowRegisterPrivacyInfoFragment.newInstance(getIntent().getExtras())
                    .show(getSupportFragmentManager(), ShowRegisterPrivacyInfoFragment.TAG);
        }
    }
}
