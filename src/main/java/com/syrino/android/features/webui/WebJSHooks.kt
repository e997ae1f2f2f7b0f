package com.syrino.android.features.webui

import android.webkit.JavascriptInterface
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.webui.screens.WebFragment
import timber.log.Timber

/**
 * The app's functions a web UI page calls (exposed to it as `MBAndroid`). The page calls them on
 * the web view's bridge thread; each runs on the main thread.
 */
class WebJSHooks(val host: WebFragment, private val functions: WebJSFunctions) {

    /** Closes the screen, answering the caller with [json] (empty: no result). */
    @JavascriptInterface
    fun exitBack(json: String?) = AppUtil.runOnUiThread { host.exitBack(json.orEmpty()) }

    /** Closes the screen and opens [link]. */
    @JavascriptInterface
    fun exitForward(link: String?) = AppUtil.runOnUiThread { host.exitForward(link.orEmpty()) }

    /**
     * The page's answer to [WebJSFunctions.canClose]: a back step held meanwhile goes ahead (or
     * the screen exits when none is held), or is dropped. Answers nobody asked for are ignored.
     */
    @JavascriptInterface
    fun canCloseResult(canClose: Boolean) = AppUtil.runOnUiThread {
        if (!functions.awaitingResult) return@runOnUiThread Timber.w("Unrequested canClose answer ignored")
        functions.awaitingResult = false
        when {
            !canClose -> host.clearDeferredBackAction()
            host.deferredBackAction == null -> host.exitBack("")
            else -> host.deferredBackAction?.run().also { host.deferredBackAction = null }
        }
    }

    /** Locks (or unlocks) swipe-to-dismiss while the page needs the gesture. */
    @JavascriptInterface
    fun toggleSwipeLock(lock: Boolean) = AppUtil.runOnUiThread { host.toggleSwipeLock(lock) }
}
