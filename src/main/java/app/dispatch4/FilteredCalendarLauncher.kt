/*
 * When invoked, opens the filtered calendar web screen for the EventsFragment's space and returns
 * Unit.
 */
package app.dispatch4

import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.webui.WebUiNavigator
import kotlin.jvm.functions.Function0

class FilteredCalendarLauncher(
    private val fragment: EventsFragment,
) : Function0<Any?> {

    override fun invoke() {
        WebUiNavigator.inSpace(fragment.getSpace()).filteredCalendar().show()
    }
}
