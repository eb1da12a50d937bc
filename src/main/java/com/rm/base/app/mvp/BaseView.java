package com.rm.base.app.mvp;

/**
 * View of a presenter built on {@link BasePresent}: the presenter hands itself over with
 * setPresenter and drives the page state through the other calls.
 */
public interface BaseView<T> {

    void setPresenter(BasePresent present);

    void onVoidResult(T results);

    void showLoading();

    void hideLoading();

    void showContent();

    void showError(String text);

    void closePage();
}
