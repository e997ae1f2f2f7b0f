/*
 * When an event's export JSON arrives, the device calendar's insert screen opens with title, place
 * and times taken from that JSON. Any variant other than 0 throws.
 */
package app.export

import android.content.Intent
import android.provider.CalendarContract
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Event
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Receives an event's export data, selected by [variant]: 0 closes the loading dialog and opens the
 * device calendar with a new entry for [event] (title, place, start and end from the data).
 */
class EventExportCallback(val event: Event, val variant: Int) : MNConsumer<JsonObject>, Serializable {
    override fun acceptThrows(data: JsonObject) {
        when (variant) {
            0 -> {
                LoadingDialog.close()
                Timber.d("Exporting event %d to the calendar", event.id)
                val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, data.string("title") ?: event.title)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, data.string("full_location"))
                // The values are multiplied by 1000 because the calendar extras take milliseconds,
                // so "1700000000" becomes 1700000000000. A missing or non-numeric value leaves
                // that time unset.
                data.string("starts_at")?.toLongOrNull()?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it * 1000) }
                data.string("ends_at")?.toLongOrNull()?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it * 1000) }
                MBApplication.getMainActivity().startActivity(intent)
            }
            else -> throw IllegalArgumentException("Unknown event export variant $variant")
        }
    }

    /**
     * A missing key and JSON null both read as null, so the title falls back to the event's own
     * title.
     */
    private fun JsonObject.string(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
}
