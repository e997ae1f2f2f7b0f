package com.syrino.android.features.chat.data

/** The user's conversations known to the app (the inbox cache). */
object Conversations {
    private val cached = mutableListOf<Any>()

    /** Forgets every cached conversation (sign-out, network switch). */
    @JvmStatic
    fun clear() {
        cached.clear()
    }
}
