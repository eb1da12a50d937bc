package com.rm.base.app.mvp;

import com.lanmenix.rule.common.mvp.BaseDataSource;

/**
 * Model (data source) of a presenter built on {@link BasePresent}.
 */
public interface BaseModel extends BaseDataSource {
}
