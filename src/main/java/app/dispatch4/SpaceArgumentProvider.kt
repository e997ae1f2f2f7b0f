/*
 * Returns the EventsFragment's space argument, or Network.current() when none was given; the cast
 * throws if the stored value is not an OwnableSpace.
 */
package app.dispatch4

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.events.screens.EventsFragment
import kotlin.jvm.functions.Function0

class SpaceArgumentProvider(
    private val fragment: EventsFragment,
) : Function0<Any?> {

    override fun invoke(): OwnableSpace {
        return fragment.getArgumentSafe("space", Network.current()) as OwnableSpace
    }
}
