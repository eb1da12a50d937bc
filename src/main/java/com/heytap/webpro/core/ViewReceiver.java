package com.heytap.webpro.core;

import android.view.View;

/** Takes the views a web fragment builds into its page layout, in order. */
public interface ViewReceiver {
    void receive(View view);
}
