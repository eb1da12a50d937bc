/*
 * Callback that takes one value of type T through change.
 */
package com.lanmenix.rule.common.other;

public interface CommonSingleListener<T> {
    void change(T value);
}
