package com.syrino.android.features.webui

/**
 * The web UI page's functions the app calls (`window.MBWebUI`). A page without them leaves the app
 * to its own back handling.
 */
class WebJSFunctions(private val web: WebInterface) {

    /** Whether the app asked the page [canClose] and waits for its answer through [WebJSHooks]. */
    var awaitingResult = false

    /** Asks the page whether it may close; it answers through `MBAndroid.canCloseResult`. */
    fun canClose() {
        awaitingResult = true
        web.executeJavaScript("window.MBWebUI && window.MBWebUI.canClose()")
    }

    /** Lets the page handle back; when it does not (its function is missing or answers false), [fallback] runs. */
    fun handleBackButton(fallback: () -> Unit) {
        web.executeJavaScript("!!(window.MBWebUI && window.MBWebUI.handleBackButton())") { handled ->
            if (!handled.toBoolean()) fallback()
        }
    }
}
