package com.rm.store.buy.view.widget;

/**
 * 空的占位类
 */
public final class StoreWidgetStubThree {
}
