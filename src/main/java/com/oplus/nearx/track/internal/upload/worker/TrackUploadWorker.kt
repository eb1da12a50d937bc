/*
 * Runs upload work for one app on its own background thread, so calls to TrackUploadManager happen
 * one at a time in queue order. The public send methods build a Message with the app id in arg1
 * and a data type or setting in arg2, then pass it to sendMessage or sendDelayedMessage. Both skip
 * a message whose what code is already queued; only track data in the immediate path is exempt
 * from this. WorkerHandler reads each message on the worker thread and turns it into an
 * addTrackBean, upload, flush or remote config notifyUpdate call.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.LogContext

class TrackUploadWorker(private val appId: Long, trackUploadManager: TrackUploadManager) {

    private val handler: Handler?

    private val lock = Any()

    init {
        // The app id is part of the thread name, so each app's worker thread is told apart in
        // thread dumps and logs.
        val workerThreadName = "com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker." + appId
        val workerThread = HandlerThread(workerThreadName, 5)
        workerThread.start()
        // This call waits until the started thread has created its looper, so start must come
        // before it.
        val looper = workerThread.looper
        handler = WorkerHandler(looper, trackUploadManager)
    }

    private class WorkerHandler(looper: Looper, val trackUploadManager: TrackUploadManager) :
        Handler(looper) {


        override fun handleMessage(msg: Message) {
            try {
                // This restores the id that every send method stored with toInt.
                val appId = msg.arg1.toLong()
                val dataType = msg.arg2
                LogContext.getLogger().debug(
                    TAG,
                    "appId[$appId] do upload messageId=[" + msg.what + "]"
                )
                when (msg.what) {
                    MSG_TRACK_DATA -> trackUploadManager.addTrackBean(msg.obj as TrackBean)
                    // BIZ and OTHER codes make the same upload call, and dataType from arg2 picks
                    // the data. The separate codes only keep duplicate checks apart, so a pending
                    // BIZ timing upload does not block an OTHER one.
                    MSG_TIMING_BIZ, MSG_DELAYED_TIMING_BIZ -> trackUploadManager.upload(
                        UploadType.TIMING.value(),
                        dataType
                    )
                    MSG_HASH_BIZ, MSG_DELAYED_HASH_BIZ -> trackUploadManager.upload(
                        UploadType.HASH.value(),
                        dataType
                    )
                    MSG_TIMING_OTHER, MSG_DELAYED_TIMING_OTHER -> trackUploadManager.upload(
                        UploadType.TIMING.value(),
                        dataType
                    )
                    MSG_HASH_OTHER, MSG_DELAYED_HASH_OTHER -> trackUploadManager.upload(
                        UploadType.HASH.value(),
                        dataType
                    )
                    MSG_NOTIFY_UPDATE, MSG_DELAYED_NOTIFY_UPDATE -> {
                        // These messages come from scheduleModuleEvent, which puts productId in
                        // obj and setting in arg2.
                        val data = msg.obj as String
                        val strategy = msg.arg2
                        LogContext.getLogger().debug(
                            TAG,
                            "do delay notifyUpdate($data, $strategy)"
                        )
                        TrackApi.obtain(appId)
                            .getRemoteConfigManager().notifyUpdate(data, strategy)
                    }

                    MSG_FLUSH -> trackUploadManager.flush()
                    else -> LogContext.getLogger().warn(
                        TAG,
                        "Unexpected message received by TrackData worker: $msg"
                    )
                }
            } catch (e: RuntimeException) {
                // Only runtime exceptions are caught. One bad message is logged and the looper
                // goes on to the next.
                LogContext.getLogger().warn(TAG, "Worker throw an unhandled exception", e)
            }

        }
    }

    private fun sendMessage(message: Message) {
        // The lock makes the hasMessages check and the enqueue one step. Without it, two callers
        // could both see nothing pending and queue the same code twice.
        synchronized(lock) {
            val handlerTemp = handler
            if (handlerTemp == null) {
                LogContext.getLogger().warn(TAG, "Dead worker dropping a message: " + message.what)
            } else {
                // Track data is always queued; other types are skipped while one is still pending.
                if (message.what == MSG_TRACK_DATA || !handlerTemp.hasMessages(message.what)) {
                    LogContext.getLogger().debug(
                        TAG, "appId=[$appId] send immediately messageId=["
                                + message.what + "]---current thread[" + Thread.currentThread() + "]"
                    )
                    handlerTemp.sendMessage(message)
                }
            }
        }
    }

    /**
     * A second request with a code that is already pending is dropped, and its delay is ignored.
     * For example, sendDelayedHash(5000, t) followed a second later by sendDelayedHash(1000, t)
     * still runs once, at the first request's 5000 ms.
     */
    private fun sendDelayedMessage(message: Message, delay: Long) {
        synchronized(lock) {
            val handlerTemp = handler
            if (handlerTemp == null) {
                LogContext.getLogger().warn(TAG, "Dead worker dropping a message: " + message.what)
            } else {
                if (!handlerTemp.hasMessages(message.what)) {
                    LogContext.getLogger().debug(
                        TAG,
                        "appId=[$appId] delay $delay" + "ms send messageId=[" + message.what + "]---current thread[" + Thread.currentThread() + "]"
                    )
                    handlerTemp.sendMessageDelayed(message, delay)
                } else {
                    LogContext.getLogger().warn(
                        TAG,
                        "appId=[$appId] mHandler has Messages what: " + message.what
                    )
                }
            }
        }
    }


    /**
     * The handler acts only on the notify update codes. Any other messageId reaches the warning
     * branch when it runs.
     */
    fun scheduleModuleEvent(messageId: Int, delay: Long, productId: String, setting: Int) {
        val message = Message.obtain()
        message.what = messageId
        message.arg1 = appId.toInt()
        message.arg2 = setting
        message.obj = productId
        sendDelayedMessage(message, delay)
    }

    /**
     * While one flush is still queued, more flush requests are dropped.
     */
    fun flush() {
        val message = Message.obtain()
        message.what = MSG_FLUSH
        message.arg1 = appId.toInt()
        sendMessage(message)
    }

    /**
     * Every bean is queued, even if others are pending, and reaches addTrackBean in the order it
     * was sent.
     */
    fun sendTrackBean(trackBean: TrackBean) {
        val msg = Message.obtain()
        msg.what = MSG_TRACK_DATA
        msg.obj = trackBean
        msg.arg1 = appId.toInt()
        sendMessage(msg)
    }

    fun sendDelayedHash(delay: Long, type: Int) {
        val msg = Message.obtain()
        // Only the BIZ type picks the BIZ codes; any other value uses the OTHER codes. The raw
        // type still goes in arg2 for the upload call.
        msg.what = if (type == DataType.BIZ.value()) MSG_DELAYED_HASH_BIZ else MSG_DELAYED_HASH_OTHER
        msg.arg1 = appId.toInt()
        msg.arg2 = type
        sendDelayedMessage(msg, delay)
    }

    fun sendHash(type: Int) {
        val msg = Message.obtain()
        msg.what = if (type == DataType.BIZ.value()) MSG_HASH_BIZ else MSG_HASH_OTHER
        msg.arg1 = appId.toInt()
        msg.arg2 = type
        sendMessage(msg)
    }

    fun sendDelayedTiming(delay: Long, type: Int) {
        val msg = Message.obtain()
        msg.what = if (type == DataType.BIZ.value()) MSG_DELAYED_TIMING_BIZ else MSG_DELAYED_TIMING_OTHER
        msg.arg1 = appId.toInt()
        msg.arg2 = type
        sendDelayedMessage(msg, delay)
    }

    fun sendTiming(type: Int) {
        val msg = Message.obtain()
        msg.what = if (type == DataType.BIZ.value()) MSG_TIMING_BIZ else MSG_TIMING_OTHER
        msg.arg1 = appId.toInt()
        msg.arg2 = type
        sendMessage(msg)
    }

    companion object {

        // Handler message types.
        const val MSG_NOTIFY_UPDATE = 0x501
        const val MSG_DELAYED_NOTIFY_UPDATE = 0xc4af
        /**
         * Immediate and delayed codes are different numbers, so a pending delayed upload does not
         * block an immediate one. For example, with 301 pending, sendHash(BIZ) checks
         * hasMessages(300), finds nothing and sends.
         */
        const val MSG_TRACK_DATA = 10
        const val MSG_TIMING_BIZ = 100
        const val MSG_DELAYED_TIMING_BIZ = 101
        const val MSG_HASH_BIZ = 300
        const val MSG_DELAYED_HASH_BIZ = 301
        const val MSG_TIMING_OTHER = 110
        const val MSG_DELAYED_TIMING_OTHER = 111
        const val MSG_HASH_OTHER = 310
        const val MSG_DELAYED_HASH_OTHER = 311
        const val MSG_FLUSH = 400

        private const val TAG = "Worker"
    }
}
