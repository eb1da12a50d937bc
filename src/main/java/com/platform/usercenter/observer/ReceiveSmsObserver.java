/*
 * Fills a verification code from an incoming SMS into the fragment's verify_code_input field.
 * launch sets the pattern for the expected length and registers one SMS_RECEIVED receiver. That
 * receiver stays registered until ON_DESTROY of a lifecycle this observer is added to. Each
 * broadcast's message parts are searched in order, and the first match that finds the fragment's
 * view fills the field and stops the search.
 */
package com.platform.usercenter.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.platform.usercenter.account.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the incoming SMS after a code was sent and fills the first code of the sent length into
 * the fragment's code field. The phone hands SMS only to an app allowed to receive them.
 */
public class ReceiveSmsObserver implements LifecycleEventObserver {
    private final Fragment mFragment;
    private Pattern mCodePattern;
    private BroadcastReceiver mReceiver;

    public ReceiveSmsObserver(Fragment fragment) {
        mFragment = fragment;
    }

    public void launch(int length) {
        // The pattern matches a run of exactly that many digits with no digit on either side. With
        // length 6, "code 123456." matches 123456, but "1234567" gives no match. Lengths below 1
        // are treated as 1.
        mCodePattern = Pattern.compile("(?<!\\d)\\d{" + Math.max(length, 1) + "}(?!\\d)");
        // A second launch only replaces the pattern; the registered receiver reads mCodePattern as
        // each SMS arrives, so it uses the new length.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    Matcher matcher = mCodePattern.matcher(String.valueOf(message.getMessageBody()));
                    View root = mFragment.getView();
                    // Without a view, for example after the view is destroyed, nothing is filled
                    // and the next message part is tried.
                    if (matcher.find() && root != null) {
                        ((EditText) root.findViewById(R.id.verify_code_input)).setText(matcher.group());
                        return;
                    }
                }
            }
        };
        mFragment.requireContext().registerReceiver(mReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && mReceiver != null) {
            // Clearing the field after unregistering lets a later launch register a fresh
            // receiver.
            mFragment.requireContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
