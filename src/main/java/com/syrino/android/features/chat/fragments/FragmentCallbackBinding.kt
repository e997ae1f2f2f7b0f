/*
 * Runs one of three follow-up actions after a conversation operation, selected by kind. Kind 0
 * redraws the list and then runs the callback. Kind 1 clears the draft and runs the callback if
 * there is one. Every other kind clears the draft, refreshes the composer and title, posts a
 * runnable and then invokes the callback.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import app.dispatch2.DispatchRunnable
import java.io.Serializable

class FragmentCallbackBinding(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val callback: MNAction?,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                fragment.adapter.notifyDataSetChanged()
                // In this branch the callback must be non-null, or the !! throws.
                callback!!.run()
            }

            1 -> {
                fragment.conversation!!.clearDraft()
                if (callback != null) {
                    callback.run()
                }
            }

            else -> {
                fragment.conversation!!.clearDraft()
                fragment.composerComponent.model.markDirty()
                fragment.updateTitle()
                // The draft is cleared and the composer and title are updated before the runnable
                // is posted.
                fragment.post(
                    DispatchRunnable(
                        fragment,
                        7
                    )
                )
                MNCallback.safeInvoke(callback)
            }
        }
    }
}
