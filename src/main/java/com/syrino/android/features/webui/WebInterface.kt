package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer

/** The web UI screen as its page's bridge ([WebJSHooks], [WebJSFunctions]) and [WebChrome] drive it. */
interface WebInterface {
    fun attachJsHooks()

    /** Drops a back step held while the page was asked whether it can close. */
    fun clearDeferredBackAction()

    /** Runs [code] in the page; [result] gets its value as JSON text. */
    fun executeJavaScript(code: String, result: MNConsumer<String>? = null)

    /** Closes the screen, answering the caller with [json]. */
    fun exitBack(json: String)

    /** Closes the screen and opens [link]. */
    fun exitForward(link: String)

    /** Hands the chosen files (none when null) to the page's file input. */
    fun invokeFileCallback(uris: Array<Uri>? = null)

    fun setFileCallback(callback: ValueCallback<Array<Uri>>? = null)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<out String>)

    /** Locks (or unlocks) swipe-to-dismiss while the page needs the gesture. */
    fun toggleSwipeLock(lock: Boolean)
}
