package com.oplus.web.container.webview.core;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Host lifecycle events plus page-loading events.
 */
public interface WebContainerCallback {

    void onCreate(ViewGroup container, Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    /**
     * 加载进度变化
     */
    void onProgressChanged(int progress);

    /**
     * 接收web Resource错误
     */
    void onReceivedError(int errorCode, CharSequence description, boolean isForMainFrame);

    /**
     * webview页面跨域问题回调
     *
     * @param domainWebContainer webcontainer加载的url
     * @param viewUrl            发生问题的url
     * @param content            webview content 内容
     * @param message            跨域消息
     */
    void onFindCrossDomainIssue(String domainWebContainer, String viewUrl, String content, String message);

    void onPageStarted();

    void onPageFinished();

}
