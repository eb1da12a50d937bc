package com.rm.store.pay.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A payment screen; the order list refreshes when it is opened from one.
 */
public class PayBySdkInActivity extends AppCompatActivity {
}
