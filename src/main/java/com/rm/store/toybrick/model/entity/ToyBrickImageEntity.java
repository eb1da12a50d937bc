package com.rm.store.toybrick.model.entity;

/**
 * An image of an activity page and where a tap on it leads.
 */
public class ToyBrickImageEntity {
    public String imageUrl;
    public String redirectType;
    public String resource;
    public String extra;
}
