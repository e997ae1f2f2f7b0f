/*
 * In case 0, wraps the received action in an ActionWrapper and asks the main activity to
 * initialize FCM. It passes a case-1 instance of this class for errors. Any other case shows the
 * CommandError and clears the card's transition state.
 */
package notification

import app.session.callbacks.ActionWrapper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Callbacks of [LargeNotificationPromptCard], selected by [caseId].
 */
class LargeNotificationCallback(val card: LargeNotificationPromptCard, val caseId: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                value as MNAction
                // The new instance keeps this card, so an error clears the same card's state.
                MBApplication.getMainActivity().initializeFCM(ActionWrapper(21, value), LargeNotificationCallback(card, 1))
            }
            else -> {
                value as CommandError
                DialogUtil.showError(value)
                card.clearTransitionState()
            }
        }
    }

}
