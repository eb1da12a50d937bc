package com.lanmenix.base.widget;

/**
 * A click listener that ignores a click coming within half a second of the last one it took.
 */
public abstract class SafeClickListener extends SingleClickListener {
}
