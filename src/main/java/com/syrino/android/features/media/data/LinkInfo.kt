package com.syrino.android.features.media.data

/** A link the user tapped inside a text: the address it points to. */
class LinkInfo(private val url: String) {
    fun getUrl(): String = url
}
