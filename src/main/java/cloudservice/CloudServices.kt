package cloudservice

import com.heytap.nearx.track.internal.cloudctrl.dao.EventRuleConfig
import com.heytap.nearx.track.internal.cloudctrl.dao.WhiteListEntity
import com.oplus.nearx.cloudconfig.api.Config
import com.oplus.nearx.cloudconfig.observable.Observable

/** The event rules of a module (database config "event_rule"); the argument is the default. */
@Config(configCode = "event_rule", type = 1)
interface EventConfigService {
    fun query(defaultValue: List<EventRuleConfig>): Observable<List<EventRuleConfig>>
}

/** The visual event white list of a module (database config "visual_white_list"), filtered by column = value. */
@Config(configCode = "visual_white_list", type = 1)
interface WhiteListService {
    fun query(conditions: Map<String, String>): Observable<List<WhiteListEntity>>
}
