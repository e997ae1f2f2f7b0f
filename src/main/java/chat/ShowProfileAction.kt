/*
 * Opens the profile screen for the message author's user id when invoked.
 */
package chat

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.profile.screens.ProfileFragment

class ShowProfileAction(
    private val data: ChatMessageData
) : Function0<Unit> {

    override fun invoke() {
        ProfileFragment.createForUser(data.user.id).show()
    }
}
