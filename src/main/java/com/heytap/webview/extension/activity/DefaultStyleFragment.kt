package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment

/**
 * The web fragment used when no style names another.
 */
class DefaultStyleFragment : WebExtFragment()
