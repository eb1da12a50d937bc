/*
 * Holds the home membership popup: whether shown, title, text, image.
 */
package com.rm.store.home.model.entity;

public class HomeMembershipPopupEntity {
    public boolean isShow;
    public String title;
    public String content;
    public String imageUrl;
}
