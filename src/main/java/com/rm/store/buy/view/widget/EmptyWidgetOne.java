/*
 * Declares an empty final class with no fields or methods.
 */
package com.rm.store.buy.view.widget;

public final class EmptyWidgetOne {

}
