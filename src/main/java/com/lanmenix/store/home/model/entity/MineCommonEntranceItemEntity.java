/*
 * One entrance: an icon id, an image URL, a title, and the redirect type, resource and extra it
 * leads to.
 */
package com.lanmenix.store.home.model.entity;

public class MineCommonEntranceItemEntity {
    public int iconResId;
    public String imageUrl;
    public String title;
    public String redirectType;
    public String resource;
    public String staticExtra;
}
