package callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment

/**
 * Receives a suggested conversation starter for [fragment]'s chat: the text goes into the
 * composer, the [button] reads "Suggest a conversation starter" again and [unlocker] lets it be
 * tapped again. [variant] names the place that asked (8: the empty chat's starter button).
 */
class ConversationStarterCallback(
    private val button: ButtonModel,
    private val fragment: LegacyBaseConversationDetailFragment,
    val variant: Int,
    private val unlocker: MNAction
) : com.syrino.android.app.callbacks.MNConsumer<String> {
    override fun acceptThrows(starter: String) {
        val composer = fragment.composer.model
        composer.text = starter
        composer.markDirty()
        button.buttonText = MNString.fromStringRes(R.string.suggest_conversation_starter)
        button.markDirty()
        unlocker.run()
    }
}
