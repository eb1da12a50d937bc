/*
 * Empty marker interface that CoinsHelperParent.registerStatistics takes as its statistics sink.
 */
package com.lanmenix.rule.store.common;

public interface CommonStatisticsListener {
}
