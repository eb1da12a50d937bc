/*
 * Gives the sibling library's ErrorObserver the subscriber name this SDK uses.
 */
package com.heytap.nearx.tangramconfig.observable

typealias OnErrorSubscriber = com.oplus.nearx.cloudconfig.observable.ErrorObserver
