package com.rm.store.buy.model.entity;

/**
 * A review tag with the number of reviews that carry it.
 */
public class ReviewsTagEntity {
    public String labelId = "";
    public String content = "";
    public int count;
    public boolean check;

    public String getContentWithCount() {
        return count > 0 ? content + "(" + count + ")" : content;
    }
}
