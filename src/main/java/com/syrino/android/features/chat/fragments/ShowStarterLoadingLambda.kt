/*
 * Button handler that switches the button to a loading label and then fetches a conversation
 * starter in the fragment's lifecycle scope. Both callbacks receive the same button and the
 * unlocker action, so they can update the button and run the unlocker when the fetch ends.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import callbacks.ConversationStarterCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import kotlinx.coroutines.launch

internal class ShowStarterLoadingLambda(
    private val button: ButtonModel,
    private val fragment: LegacyBaseConversationDetailFragment
) : Function2<ButtonModel, MNAction, Unit> {
    override fun invoke(model: ButtonModel, unlocker: MNAction) {
        button.buttonText = MNString.fromStringRes(R.string.conversation_starter_loading)
        // Flags the model as changed so that the new label is picked up.
        button.markDirty()
        // Launching in lifecycleScope cancels the fetch once the fragment's lifecycle is
        // destroyed.
        fragment.lifecycleScope.launch {
            fragment.conversation.fetchConversationStarter(
                ConversationStarterCallback(button, fragment, 8, unlocker),
                FragmentPostFetchHandler(4, button, unlocker)
            )
        }
    }
}
