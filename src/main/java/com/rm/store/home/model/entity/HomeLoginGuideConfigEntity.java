/*
 * Holds the home screen's login prompt: whether shown, text, button label.
 */
package com.rm.store.home.model.entity;

public class HomeLoginGuideConfigEntity {
    public boolean isShow;
    public String content;
    public String buttonText;
}
