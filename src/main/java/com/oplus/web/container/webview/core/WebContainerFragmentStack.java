package com.oplus.web.container.webview.core;

import androidx.annotation.Nullable;

/**
 * Last-in order of web container fragments.
 */
public interface WebContainerFragmentStack {

    void push(WebContainerFragment item);

    void popAll();

    /**
     * Only clear the latest fragment
     */
    @Deprecated
    void popBack();

    /**
     * Just for remove the specific fragment
     */
    void remove(WebContainerFragment target);

    /**
     * Just for get top fragment
     */
    @Nullable
    WebContainerFragment top();
}
