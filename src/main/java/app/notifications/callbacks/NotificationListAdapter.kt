/*
 * Feeds the notification list from NotificationManager's shared store: both the item count and
 * each bound row read that store, so they only line up while it stays unchanged between calls.
 * Each row inflates the preview card layout and is wrapped in the fragment's view holder. Binding
 * copies the avatar, HTML text, relative time and read state into the card's model, sets the click
 * handling, and renders the card.
 */
package app.notifications.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consumers.EventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.notifications.screens.`NotificationFragment$RecyclerViewAdapter$ViewHolder`

class NotificationListAdapter(
    val fragment: NotificationFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count is read live on every call, so rows only match the store if the adapter is
     * notified after the store changes.
     */
    override fun getItemCount(): Int = NotificationManager.notificationsCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.component_item_preview_card, parent, false)
        return `NotificationFragment$RecyclerViewAdapter$ViewHolder`(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as `NotificationFragment$RecyclerViewAdapter$ViewHolder`).let {
            // The position indexes the store's current list, so that list must still hold at least
            // as many items as the last reported count.
            val data = NotificationManager.getNotifications()[position]
            it.itemComponent.run{
                model.imageUrl = data.avatarUrl
                model.contentHtmlText = data.text
                model.infoText = TimeKeeper.getInstance().getRelativeDeltaString(data.lastActivityAt)
                model.setShowIndicator(!data.isRead)
                model.dataTag = data
                // Read cards use style 3 and unread ones use style 2, matching the indicator that
                // shows only while unread.
                setStyle(if (data.isRead) 3 else 2)
                // A tap marks the notification read, then opens its link (this card's root tag).
                setOnClickListener(MNConsumer<NotificationData> {
                    fragment.notificationOnClickListener.accept(it)
                    // Inside run, this is the card component and not the tapped data, so event 29
                    // receives the card after the fragment's listener has handled the data.
                    EventConsumer(29).accept(this)
                })
                // Called last so the render picks up every model field and the click listener set
                // above.
                renderAndPopulate()
            }
        }
    }
}
