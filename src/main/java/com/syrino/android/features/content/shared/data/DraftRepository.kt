package com.syrino.android.features.content.shared.data

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Keeps unsent drafts in memory under keys handed out by [generateKey], so a screen can come back to them. */
object DraftRepository {
    private val drafts = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun generateKey(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun get(key: String): Any? = drafts[key]

    @JvmStatic
    fun set(key: String, draft: Any) {
        drafts[key] = draft
    }
}
