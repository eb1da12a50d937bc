package com.heytap.webview.extension.fragment

import com.heytap.webpro.core.WebProFragment

/**
 * The web fragment of the extension styles: a [WebProFragment].
 */
open class WebExtFragment : WebProFragment()
