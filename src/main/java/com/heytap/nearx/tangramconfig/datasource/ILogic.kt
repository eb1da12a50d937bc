package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.StatHandler
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.stat.TaskStat

/**
 * What the update logic needs from its data source: error and stat sinks, and a stat per item.
 */
interface ILogic : ExceptionHandler, StatHandler {
    fun newStat(configItem: UpdateConfigItem): TaskStat
}
