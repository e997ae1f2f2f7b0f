package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.launch

class LaunchConversationRunnable(
    private val fragment: BaseConversationDetailFragment,
    private val enabled: Boolean,
    private val index: Int
) : Runnable {
    override fun run() {
        // KOTLIN: Scope Function -> .also executes block and returns receiver
        fragment.coroutineScope?.also {
            it.launch(block = ConversationSyncCoroutine(enabled, fragment, index))
        }
    }
}
