/*
 * A serializable consumer whose integer mode decides what to do with a finished request's value
 * before it calls onSuccess. The when branches are checked in order, so modes 17, 22, 25 and 26
 * take priority over the 0..28 range. For example, mode 5 only runs onSuccess, while mode 30
 * treats the value as a CommandError.
 */
package app.async

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment

import java.io.Serializable

import timber.log.Timber

/**
 * Runs the action once a request finished. Modes 22, 25 and 26 first handle the result,
 * modes outside 0 to 28 log a failed conversation archive.
 */
class ActionConsumer(
        private val mode: Int,
        private val onSuccess: MNAction
)
    : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {

        when (mode) {
            17 -> MNCallback.safeInvoke(onSuccess)

            22 -> {
                // The cast throws ClassCastException if the value is not SavedPostsData, and the
                // saved ids are stored before onSuccess runs.
                User.current().savedPosts = (value as SavedPostsData).savedPostIds
                onSuccess.run()
            }

            25 -> {
                (value as PairConversationDetailFragment).show()
                onSuccess.run()
            }

            26 -> {
                (value as LegacyPairConversationDetailFragment).show()
                onSuccess.run()
            }

            in 0..28 -> onSuccess.run()

            else -> {
                val error = value as CommandError
                // Only the error message is logged, as a warning, and onSuccess still runs
                // afterwards.
                Timber.w("Failed to archive conversation: ${error.message}")
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }
}
