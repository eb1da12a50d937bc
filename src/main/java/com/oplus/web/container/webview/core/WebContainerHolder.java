/*
 * Mutable holder for a view, its parent container and its engine. Each setter returns this so
 * calls can be chained, and each field stays null until it is set.
 */
package com.oplus.web.container.webview.core;

import android.view.View;
import android.view.ViewGroup;

import com.oplus.web.container.engine.WebEngine;

public class WebContainerHolder {

    private View view;
    private ViewGroup container;
    private WebEngine engine;

    public View getView() {
        return view;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public WebEngine getEngine() {
        return engine;
    }

    public WebContainerHolder setView(View view) {
        this.view = view;
        return this;
    }

    public WebContainerHolder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public WebContainerHolder setEngine(WebEngine engine) {
        this.engine = engine;
        return this;
    }
}
