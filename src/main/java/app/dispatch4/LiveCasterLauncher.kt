/*
 * Each time it is invoked, starts LiveBroadcastActivity through startForCaster for the
 * EventsFragment's space and returns Unit.
 */
package app.dispatch4

import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import kotlin.jvm.functions.Function0

class LiveCasterLauncher(
    private val fragment: EventsFragment,
) : Function0<Any?> {

    override fun invoke() {
        LiveBroadcastActivity.startForCaster(fragment.getSpace())
    }
}
