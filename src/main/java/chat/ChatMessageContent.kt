/*
 * Holds a text message, its click handler and the changed flags, so TextMessageContent can be
 * called again with them through a (Composer, Int) function.
 */
package chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.syrino.android.features.chat.compose.TextMessageContent
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel

// Restarts the text message composable when its scope is recomposed.
class ChatMessageContent(
    private val message: ChatMessageTypeModel.TextMessage,
    private val onClick: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Ignores the Int argument; setting bit 0 forces recomposition.
        TextMessageContent(message, onClick, composer, updateChangedFlags(changed or 1))
    }
}
