package com.platform.usercenter.credits.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.credits.UCCreditAgent;

/** Base of the SDK's screens. */
public class CreditSimpleBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A screen opened before the host built the SDK (or restored in a new process) starts it
        // without the host's parts.
        if (UCCreditAgent.getAgent() == null) {
            new UCCreditAgent.Builder(this).build();
        }
        super.onCreate(savedInstanceState);
    }
}
