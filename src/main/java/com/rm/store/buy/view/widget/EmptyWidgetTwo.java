/*
 * Declares another empty final class with no members at all.
 */
package com.rm.store.buy.view.widget;

public final class EmptyWidgetTwo {
}
