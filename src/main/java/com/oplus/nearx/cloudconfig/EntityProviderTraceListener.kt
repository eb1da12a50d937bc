/*
 * Callback taking an Int that reports the trace's config id, version and path to the reporter as a
 * config change, but only when the trace state counts as loaded or updated.
 */
package com.oplus.nearx.cloudconfig

import com.oplus.nearx.cloudconfig.api.TraceReporter
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.TraceStatus

internal class EntityProviderTraceListener constructor(
    private val reporter: TraceReporter,
    private val configTrace: ConfigTrace,
    private val ctrl: CloudConfigCtrl,
    private val type: Int,
    private val moduleId: String
) : (Int) -> Unit {

    override fun invoke(n: Int) {
        // The state is read at call time, so a call skipped earlier does not stop a later one from
        // reporting.
        if (TraceStatus.isLoaded(configTrace.state) || TraceStatus.isUpdated(configTrace.state)) {
            reporter.onConfigChanged(configTrace.configId, configTrace.configVersion, configTrace.configPath)
        }
    }
}
