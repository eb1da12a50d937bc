/*
 * Names the sibling library's Disposable so this SDK uses it unqualified.
 */
package com.heytap.nearx.tangramconfig.observable

typealias Disposable = com.oplus.nearx.cloudconfig.observable.Disposable
