/*
 * Receives a loaded ListData for an EventsList, records whether it had items and forwards the
 * items to the wrapped onSuccess consumer through MNCallback.safeInvoke. In modes other than 0 it
 * first checks the list state: when the filter is upcoming and there are no body items, it tells
 * the space's event feature to clear new events and check for live ones.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.features.events.screens.EventsList
import java.io.Serializable

class EventsListLoadConsumer(
    private val list: EventsList,
    private val onSuccess: MNConsumer<Any?>,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                val data = value as ListData<*>
                list.hasItems = data.isNotEmpty()
                MNCallback.safeInvoke(onSuccess, data.items)
            }
            else -> {
                val data = value as ListData<*>
                list.run {
                    // eventFilter.value and space.value are cast without checks, so a null or
                    // differently typed value throws here.
                    if (eventFilter.value as String == "upcoming" && bodyItemsCount == 0) {
                        // The space is fetched again by id through OwnableSpace.get rather than
                        // using the held instance directly.
                        OwnableSpace.get((space.value as OwnableSpace).id).apply {
                            eventFeature.clearNewEvents()
                            eventFeature.checkForLiveEvents()
                        }
                    }
                    list.hasItems = data.isNotEmpty()
                    MNCallback.safeInvoke(onSuccess, data.items)
                }
            }
        }
    }
}
