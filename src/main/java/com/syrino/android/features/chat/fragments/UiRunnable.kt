package com.syrino.android.features.chat.fragments

/**
 * Work a chat screen's callbacks hand to the UI thread, picked by [kind]: 1 (after the
 * conversation loaded) redraws the title from the loaded conversation.
 */
class UiRunnable(private val fragment: BaseConversationDetailFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> fragment.updateTitle()
        }
    }
}
