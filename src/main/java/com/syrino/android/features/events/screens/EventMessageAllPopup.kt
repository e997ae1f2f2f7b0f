package com.syrino.android.features.events.screens

import actions.CardCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import errorhandlers.ErrorCodeConsumer

/**
 * Before an event with attendees changes, tells the creator that everyone who RSVP'd hears of it;
 * for a deletion, confirming deletes the event ([singleInstance]: this instance only).
 */
class EventMessageAllPopup private constructor(val card: EventCard, val singleInstance: Boolean) {

    fun show() {
        SmallDialogBuilder().withTitle(MNString.fromStringRes(R.string.delete_event_question))
            .withSubtitle(R.string.attendees_will_be_told)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.delete, MNAction {
                LoadingDialog.showDark()
                card.delete(FragmentNavigator.subscriptionHandler, singleInstance, CardCallback(card, 5), ErrorCodeConsumer(26))
            }))
            .show()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForDelete(card: EventCard, singleInstance: Boolean = false) = EventMessageAllPopup(card, singleInstance)
    }
}
