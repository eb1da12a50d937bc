package com.rm.store.detail.view;

/**
 * Adds nothing, so it uses the inherited layout and no-op callbacks unchanged.
 */
public class ProductDetailActivity extends AbstractProductDetailActivity {

}
