package com.syrino.android.ui.components

import android.webkit.CookieManager
import android.webkit.WebStorage
import timber.log.Timber

/** Web content shown in the app's WebViews; they share one cookie jar and web storage. */
object HtmlComponent {
    /** Forgets what web pages stored (cookies, local storage), so the next user starts clean. */
    @JvmStatic
    fun clearCacheAndCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        WebStorage.getInstance().deleteAllData()
        Timber.d("WebView cookies and storage cleared")
    }
}
