package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.api.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

/**
 * The account centre's key-value config of the cloud config.
 */
@Config(configCode = "uc_tech_key_value")
public interface CloudConfigKeyValueService {
    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
