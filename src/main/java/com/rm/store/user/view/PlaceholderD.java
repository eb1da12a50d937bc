/*
 * Declares an empty public final class with no fields or methods.
 */
package com.rm.store.user.view;

public final class PlaceholderD {}
