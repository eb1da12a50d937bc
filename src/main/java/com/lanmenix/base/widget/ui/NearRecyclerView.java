/*
 * A RecyclerView subclass with the two usual constructors, adding no behaviour of its own.
 */
package com.lanmenix.base.widget.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the sheets' lists.
 */
public class NearRecyclerView extends RecyclerView {
    public NearRecyclerView(Context context) {
        this(context, null);
    }

    public NearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
