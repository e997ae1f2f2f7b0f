package com.syrino.android.features.media.data

import android.net.Uri

/** A link the user tapped inside a text: the address it points to. */
class LinkInfo(private val url: String) {
    fun getUrl(): String = url

    /** Whether the link opens a hashtag's page in the app (a deep link ending in ".../hashtags"). */
    val isHashtagDeeplink: Boolean get() = Uri.parse(url).pathSegments.lastOrNull() == "hashtags"
}
