package com.lanmenix.base.widget.cycleview;

/**
 * One image of a picture cycle.
 */
public class CycleEntity {
    private String image;

    public CycleEntity(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
