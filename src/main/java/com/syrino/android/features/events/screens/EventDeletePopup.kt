package com.syrino.android.features.events.screens

import actions.CardCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import errorhandlers.ErrorCodeConsumer

/** Deleting an event held in an external (Zoom) meeting: says the meeting stays, then deletes the event. */
class EventDeletePopup : MBFragment() {

    private val card: EventCard get() = requireArguments().getSerializable("card") as EventCard

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.external_meeting_stays) })
            addView(Button(context).apply {
                setText(R.string.delete)
                setOnClickListener {
                    LoadingDialog.showDark()
                    card.delete(this@EventDeletePopup, CardCallback(card, 5), ErrorCodeConsumer(26))
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard) = EventDeletePopup().apply { arguments = bundleOf("card" to card) }
    }
}
