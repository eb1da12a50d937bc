/*
 * Every view accepts its presenter; BasePresenter's constructor calls setPresenter with itself.
 */
package com.lanmenix.rule.common.mvp;

public interface BaseView {
    void setPresenter(BasePresenter presenter);
}
