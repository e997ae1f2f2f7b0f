package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/** The web UI's chrome client: a page's file input opens the app's file chooser. */
class WebChrome(private val web: WebInterface) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A chooser still waiting is answered with no files before the new callback replaces it.
        web.invokeFileCallback()
        web.setFileCallback(filePathCallback)
        val multiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
        val types = fileChooserParams?.acceptTypes.orEmpty().filter { it.isNotBlank() }
        when (types.size) {
            0 -> web.showFileChooser(multiple, "*/*")
            1 -> web.showFileChooser(multiple, types[0])
            else -> web.showFileChooser(multiple, types.toTypedArray())
        }
        return true
    }
}
