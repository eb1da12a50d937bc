/*
 * Declares an empty final class with no declared members.
 */
package com.rm.store.buy.view.widget;

public final class EmptyHolder {
}
