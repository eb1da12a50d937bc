package com.rm.store.buy.model.entity;

/**
 * A colour of the product detail reply ("colors"); its name comes from the reply's "colorAttr" map
 * by colorId (set by ProductDetailPresent).
 */
public class SpuEntity extends SpuColorEntity {
}
