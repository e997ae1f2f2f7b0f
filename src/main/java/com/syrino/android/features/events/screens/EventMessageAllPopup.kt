package com.syrino.android.features.events.screens

import actions.CardCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch4.DialogFollowUpAction
import app.dispatch4.EventMessageButtonConsumer
import app.dispatch4.EventMessageErrorConsumer
import app.dispatch4.RecurringOptionProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.MBFragment
import errorhandlers.ErrorCodeConsumer
import eventactions.IdleButtonAction
import timber.log.Timber

/**
 * Messages the people of an event ("card" argument) chosen by their RSVP: the groups in
 * "preselected_options" start checked, and Send stays off while no group is checked.
 */
class EventMessageAllPopup : MBFragment() {
    private val card by lazy { RecurringOptionProvider(this, 0).invoke() as EventCard }
    val instanceOnly: Boolean by lazy { getArgumentSafe("instance_only", false) }
    private val isInstanceOfSeries by lazy { RecurringOptionProvider(this, 1).invoke() as Boolean }
    private val isWholeSeries by lazy { RecurringOptionProvider(this, 2).invoke() as Boolean }
    private val messageReason by lazy { RecurringOptionProvider(this, 3).invoke() as Int }
    private val preselected by lazy { RecurringOptionProvider(this, 4).invoke() as ArrayList<*> }

    var isLoading = false

    /** Whether Send may be used: off while a message is going out. */
    var sendingEnabled = true

    /** The space the message goes to, when one was chosen for it. */
    var targetSpace: OwnableSpace? = null
    private lateinit var groups: CheckboxGroup
    private lateinit var text: EditText
    private val sendModel = LegacyButtonModel()

    fun getEvent(): Event = card.event

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(context).apply { text = getString(R.string.events_message_title, getEvent().title) })
        val labels = OPTIONS.map { getString(LABELS.getValue(it)) }
        groups = CheckboxGroup(context, labels, OPTIONS.indices.filter { OPTIONS[it] in preselected },
            EventMessageButtonConsumer(this, 0))
        column.addView(groups.view)
        text = EditText(context).apply { setHint(R.string.events_message_hint) }
        column.addView(text)
        sendModel.title = getString(R.string.events_send)
        val send = LegacyButtonComponent(context, sendModel)
        send.button.setOnClickListener { EventMessageButtonConsumer(this, 1).accept(sendModel) }
        column.addView(send.button)
        // Before a delete, "Skip" deletes without messaging anyone (EventMessageButtonConsumer 2).
        if (messageReason == REASON_DELETE) column.addView(Button(context).apply {
            setText(R.string.skip)
            setOnClickListener { EventMessageButtonConsumer(this@EventMessageAllPopup, 2).accept(sendModel) }
        })
        onSelectionChanged()
        return column
    }

    /** Send is on only while at least one group is checked. */
    fun onSelectionChanged() {
        sendModel.markIdle()
        if (groups.checkedIndices.isEmpty()) sendModel.markBusy()
    }

    /**
     * With [notify], sends the text to the checked groups, then closes; without, just closes. A refusal
     * clears loading (EventMessageButtonConsumer 3), idles Send and shows the error (EventMessageErrorConsumer 0).
     */
    fun sendMessage(notify: Boolean, buttonModel: LegacyButtonModel) {
        if (!notify) return close(1)
        buttonModel.markBusy()
        isLoading = true
        val scope = if (isInstanceOfSeries) "instance" else if (isWholeSeries) "series" else "event"
        NetworkPresenter.messageEventAttendees(this, getEvent().id, groups.checkedIndices.map { OPTIONS[it] },
            text.text.toString(), scope, messageReason,
            MNConsumer {
                isLoading = false
                IdleButtonAction(buttonModel, 0).run()
                close(0)
            },
            MNConsumer<CommandError> { EventMessageButtonConsumer(this, 3).accept(it); EventMessageErrorConsumer(this, buttonModel, 0).accept(it) })
    }

    /**
     * Sends the text to those who answered [response] (in [targetSpace] when chosen), then closes;
     * [notify] also confirms it with a toast (DialogFollowUpAction 0).
     */
    fun submitRsvp(response: RsvpResponse, notify: Boolean) {
        isLoading = true
        Timber.d("Message to %s in space %s", response, targetSpace?.id)
        NetworkPresenter.messageEventAttendees(this, getEvent().id, listOf(response), text.text.toString(), "event", messageReason,
            MNConsumer {
                isLoading = false
                sendingEnabled = true
                close(if (notify) 0 else 1)
            },
            MNConsumer<CommandError> { isLoading = false; sendingEnabled = true; EventMessageErrorConsumer(this, sendModel, 0).accept(it) })
    }

    /**
     * Closes through DialogFollowUpAction [followUp] (0: "message sent" toast and back; 1: back); a popup
     * made by [createForDelete] first deletes the event (this instance only with "instance_only").
     */
    private fun close(followUp: Int) {
        if (messageReason == REASON_DELETE) {
            LoadingDialog.showDark()
            card.delete(requireActivity() as SubscriptionHandler, instanceOnly, CardCallback(card, 5), ErrorCodeConsumer(26))
        }
        DialogFollowUpAction(followUp).run()
    }

    companion object {
        private val OPTIONS = listOf(RsvpResponse.YES, RsvpResponse.MAYBE, RsvpResponse.NO, RsvpResponse.NONE)
        private val LABELS = mapOf(RsvpResponse.YES to R.string.rsvp_yes, RsvpResponse.MAYBE to R.string.rsvp_maybe,
            RsvpResponse.NO to R.string.rsvp_no, RsvpResponse.NONE to R.string.rsvp_none)

        /** The "message_reason" of a popup shown before the event is deleted. */
        const val REASON_DELETE = 1

        /** Those who said yes or maybe. */
        @JvmField
        val DEFAULT_PRESELECTED_OPTIONS = arrayListOf(RsvpResponse.YES, RsvpResponse.MAYBE)

        /** The popup for messaging the people of [card] who answered with one of [responses]. */
        @JvmStatic
        fun create(card: EventCard, responses: ArrayList<RsvpResponse> = DEFAULT_PRESELECTED_OPTIONS) =
            EventMessageAllPopup().apply {
                arguments = Bundle().apply {
                    putSerializable("card", card)
                    putSerializable("preselected_options", responses)
                }
            }

        /** The popup shown before deleting [card]'s event ([instanceOnly]: this instance only); closing it deletes the event. */
        @JvmStatic
        @JvmOverloads
        fun createForDelete(card: EventCard, instanceOnly: Boolean = false) = create(card).apply {
            requireArguments().putBoolean("instance_only", instanceOnly)
            requireArguments().putInt("message_reason", REASON_DELETE)
        }
    }
}
