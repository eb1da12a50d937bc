package com.rm.store.user.view;

/**
 * Empty final class with no members, so it cannot be subclassed.
 */
public final class PlaceholderFour {
}
