/*
 * Marker with no methods, used as the bound for a presenter's data source type.
 */
package com.lanmenix.rule.common.mvp;

public interface BaseDataSource {
}
