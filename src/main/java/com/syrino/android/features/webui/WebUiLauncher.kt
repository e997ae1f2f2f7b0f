package com.syrino.android.features.webui

/** Opens web UI pages built with [WebUiNavigator]. */
object WebUiLauncher {
    @JvmStatic
    fun show(navigator: WebUiNavigator) {
        navigator.show()
    }
}
