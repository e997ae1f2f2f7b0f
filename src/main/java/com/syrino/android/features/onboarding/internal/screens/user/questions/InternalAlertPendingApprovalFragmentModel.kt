package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.notifications.callbacks.OnboardingConsumer
import app.handlers2.OnboardingButtonHandler
import app.onboarding.callbacks.OnboardingActionConsumer
import com.google.gson.Gson
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.InternalHostApprovalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * The "waiting for the host" step of a join request: listens for the host's answer on the member's
 * realtime channel. Approved: Continue appears (and the strategy may go on); rejected: only
 * leaving is offered. Cancel leaves onboarding at any time.
 */
class InternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {
    val messageModel = TextModel().setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR).setText(R.string.pending_approval_waiting)

    val continueButton: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.pending_approval_continue)
        gone()
        setOnClickHandler { OnboardingButtonHandler(this@InternalAlertPendingApprovalFragmentModel, 0).accept(continueButton) }
    }

    val cancelButton: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.pending_approval_cancel)
        setOnClickHandler { OnboardingButtonHandler(this@InternalAlertPendingApprovalFragmentModel, 1).accept(cancelButton) }
    }

    private val channel get() = "user-${User.current().id}"

    private val inviteRequestEvent = object : RealtimeEvent() {
        override fun getEvents() = arrayOf(INVITE_REQUEST_UPDATE)

        override fun parseAndProcess(eventName: String, json: String) {
            val data = Gson().fromJson(json, InviteRequestUpdateData::class.java)
            OnboardingActionConsumer(this@InternalAlertPendingApprovalFragmentModel, 0).accept(data)
        }
    }

    init {
        headerModel.setText(R.string.pending_approval_title)
    }

    /** Starts listening for the host's answer (while the step is on screen), connecting if not yet connected. */
    fun startListening() {
        RealtimeSession.registerPrivateEventListener(channel, inviteRequestEvent)
        Realtime.resume()
    }

    fun stopListening() = RealtimeSession.unregisterPrivateEventListener(channel, inviteRequestEvent)

    override fun onInviteRequestAccepted(data: InviteRequestUpdateData) {
        (InternalOnboarding.navigator.currentStrategy as? InternalHostApprovalStrategy)?.isApproved = true
        messageModel.setText(R.string.pending_approval_approved).markDirty()
        continueButton.show()
        cancelButton.gone()
        // A paid network's approval only opens the gate: a dialog leads on to payment (PAID_TAIL).
        if (data.isPaidHostApproval) OnboardingConsumer(26).accept(data)
    }

    override fun onInviteRequestRejected() {
        messageModel.setText(R.string.pending_approval_rejected).markDirty()
        continueButton.gone()
        cancelButton.buttonText = MNString.fromStringRes(R.string.pending_approval_close)
    }

    companion object {
        const val INVITE_REQUEST_UPDATE = "invite_request_update"
    }
}
