/*
 * A serializable consumer that ignores the received value and uses its mode to update the current
 * user's lists for one member id, then runs onSuccess.
 */
package app.async

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations

import java.io.Serializable

/**
 * Updates the current user's relation to a member once a request succeeded:
 * 0 blocks, 1 removes all flex space roles, 2 follows, 3 unfollows, any other mode unblocks.
 */
class UserToggleConsumer(
        private val userId: Long,
        private val onSuccess: MNAction,
        private val mode: Int
)
    : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {

        when (mode) {
            0 -> {
                // Blocking also drops any conversation with that member before the blacklist flag
                // is set.
                Conversations.removeConversationWithMember(userId)
                User.current().toggleMemberBlacklist(userId, true)
                onSuccess.run()
            }
            1 -> {
                // All three flex space role flags are cleared for the member, whichever role they
                // held.
                User.current().toggleSolmeBexHost(userId, false)
                User.current().toggleSolmeBexModerator(userId, false)
                User.current().toggleSolmeBexMember(userId, false)
                onSuccess.run()
            }
            2 -> {
                User.current().toggleMemberFollow(userId, true)
                // Only this mode calls onSuccess through MNCallback.safeInvoke, while the others
                // call run directly.
                MNCallback.safeInvoke(onSuccess)
            }
            3 -> {
                User.current().toggleMemberFollow(userId, false)
                onSuccess.run()
            }
            else -> {
                // Negative modes and every mode from 4 up land here and unblock the member.
                User.current().toggleMemberBlacklist(userId, false)
                onSuccess.run()
            }
        }
    }
}
