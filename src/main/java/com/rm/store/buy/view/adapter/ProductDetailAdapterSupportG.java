/*
 * Declares a final class that has no fields or methods.
 */
package com.rm.store.buy.view.adapter;

public final class ProductDetailAdapterSupportG {
}
