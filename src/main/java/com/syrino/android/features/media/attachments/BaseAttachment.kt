package com.syrino.android.features.media.attachments

/**
 * Something attached to a message or post and shown as a card: a [title] (may be empty), the
 * address it opens ([url]) and an optional picture ([imageUrl]).
 */
abstract class BaseAttachment(
    val url: String,
    val title: String,
    val imageUrl: String
)
