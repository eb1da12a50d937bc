package com.oplus.web.container.webview.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the container activity hands its page: a Back press to handle.
 */
public class WebContainerModel extends ViewModel {

    public final MutableLiveData<Boolean> doHandleBackPressed = new MutableLiveData<>();
}
