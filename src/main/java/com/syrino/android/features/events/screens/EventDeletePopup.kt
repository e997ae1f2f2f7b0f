/*
 * Asks the user to confirm deleting an event. The view shows a title with the event's name and a
 * Delete button. Delete asks NetworkPresenter to remove the event, then removes this fragment on
 * success or shows the error on failure. The card and the event are read lazily through
 * EventCardProvider, so they are first fetched when the view is built.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dispatch4.EventCardProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/** Asks to delete the event of the "card" argument; Delete removes it on the server and closes. */
class EventDeletePopup : MBFragment() {
    val card by lazy { EventCardProvider(this, 0).invoke() as EventCard }
    private val event by lazy { EventCardProvider(this, 1).invoke() as Event }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = getString(R.string.events_delete_title, event.title) })
            addView(Button(context).apply {
                setText(R.string.events_delete)
                setOnClickListener {
                    // On success the fragment removes itself through its parent's fragment
                    // manager. The transaction is committed, so the removal is scheduled rather
                    // than done at once.
                    NetworkPresenter.deleteEvent(this@EventDeletePopup, event.id,
                        MNConsumer { parentFragmentManager.beginTransaction().remove(this@EventDeletePopup).commit() },
                        MNConsumer { DialogUtil.showError(it) })
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard) = EventDeletePopup().apply {
            // create stores the card as a Serializable argument under "card". Because it is in the
            // arguments bundle, it is kept when the fragment is recreated.
            arguments = Bundle().apply { putSerializable("card", card) }
        }
    }
}
