package com.rm.store.buy.model.entity;

/**
 * A colour of the product detail reply ("colors"); the colour name comes from its "colorAttr".
 */
public class SpuEntity extends SpuColorEntity {
}
