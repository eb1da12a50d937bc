/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.rm.store.user.view.adapter;

public final class PlaceholderEleven {
}
