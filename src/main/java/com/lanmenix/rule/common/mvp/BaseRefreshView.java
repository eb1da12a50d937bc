/*
 * View contract for one refreshed value and its loading, success, error and empty states.
 */
package com.lanmenix.rule.common.mvp;

public interface BaseRefreshView<T> extends BaseView {
    void refreshData(T data);

    void showLoadingView();

    void showSuccessView();

    void showErrorView(String errorMsg);

    void showEmptyView();
}
