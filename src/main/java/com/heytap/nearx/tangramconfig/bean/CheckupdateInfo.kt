package com.heytap.nearx.tangramconfig.bean

/**
 * Progress of one check for updates, from 1 (started) to 100 (done).
 */
data class CheckupdateInfo(val progress: Int)
