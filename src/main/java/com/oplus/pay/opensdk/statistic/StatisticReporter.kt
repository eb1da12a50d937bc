/*
 * Gives Java callers static entry points for trace upload. Each method replaces any null string
 * argument with an empty string, passes the values to the matching EventBuilder factory, and
 * uploads the built event through AutoTraceManager. Arguments keep their order, except in
 * reportBizEvent. The object holds no state, and its methods can be called in any order.
 */
package com.oplus.pay.opensdk.statistic

import com.oplus.pay.opensdk.statistic.statistic.AutoTraceManager
import event.EventBuilder

object StatisticReporter {

    @JvmStatic
    fun reportStatEvent(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?) {
        AutoTraceManager.upload(EventBuilder.buildStatEvent(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: "", s7 ?: ""
        ))
    }

    @JvmStatic
    fun reportStatEventShort(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?) {
        AutoTraceManager.upload(EventBuilder.buildStatEventShort(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: ""
        ))
    }

    @JvmStatic
    fun reportStatEventLong(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?, s8: String? = "") {
        AutoTraceManager.upload(EventBuilder.buildStatEventLong(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: "", s7 ?: "", s8 ?: ""
        ))
    }

    @JvmStatic
    fun reportStatEventWithType(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?, s8: String? = "") {
        AutoTraceManager.upload(EventBuilder.buildStatEventWithType(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: "", s7 ?: "", s8 ?: ""
        ))
    }

    /**
     * Only s is null-checked. bizNode, bizCode and bizResult are non-null types, so a Java caller
     * passing null fails at the call instead of sending an empty field.
     */
    @JvmStatic
    fun reportBizResult(s: String?, bizNode: String, bizCode: String, bizResult: String) {
        AutoTraceManager.upload(EventBuilder.buildBizResult(s ?: "", bizNode, bizCode, bizResult))
    }

    /**
     * For example, a call with s6="a", s7="b", s8="c" hands the builder "c", "a", "b" in its sixth
     * to eighth slots, and s9 stays last.
     */
    @JvmStatic
    fun reportBizEvent(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?, s8: String?, s9: String?) {
        // The builder takes s8 before s6 and s7
        AutoTraceManager.upload(EventBuilder.buildBizEvent(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s8 ?: "", s6 ?: "", s7 ?: "", s9 ?: ""
        ))
    }

    /**
     * canHandle is non-null and passed as given, so only the seven s arguments get the
     * empty-string fallback.
     */
    @JvmStatic
    fun reportHandleEvent(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?, canHandle: String) {
        AutoTraceManager.upload(EventBuilder.buildHandleEvent(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: "", s7 ?: "", canHandle
        ))
    }

    @JvmStatic
    fun reportHandleEventExtended(s: String?, s2: String?, s3: String?, s4: String?, s5: String?, s6: String?, s7: String?, canHandle: String, s9: String?) {
        AutoTraceManager.upload(EventBuilder.buildHandleEventExtended(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: "", s5 ?: "", s6 ?: "", s7 ?: "", canHandle, s9 ?: ""
        ))
    }

    @JvmStatic
    fun reportSimpleEvent(s: String?, s2: String?, s3: String?, s4: String?) {
        AutoTraceManager.upload(EventBuilder.buildSimpleEvent(
            s ?: "", s2 ?: "", s3 ?: "", s4 ?: ""
        ))
    }

    @JvmStatic
    fun reportKeyValue(s: String?, s2: String?) {
        AutoTraceManager.upload(EventBuilder.buildKeyValue(s ?: "", s2 ?: ""))
    }

    @JvmStatic
    fun reportStatusPair(s: String?, s2: String?) {
        AutoTraceManager.upload(EventBuilder.buildStatusPair(s ?: "", s2 ?: ""))
    }

    @JvmStatic
    fun reportErrorPair(s: String?, s2: String?) {
        AutoTraceManager.upload(EventBuilder.buildErrorPair(s ?: "", s2 ?: ""))
    }

    @JvmStatic
    fun reportQuadEvent(s: String?, s2: String?, s3: String?, s4: String?) {
        AutoTraceManager.upload(EventBuilder.buildQuadEvent(s ?: "", s2 ?: "", s3 ?: "", s4 ?: ""))
    }
}
