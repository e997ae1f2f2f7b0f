/*
 * Handles a result for a TagNavigationBuilder: with which 0 the value must be an OwnableSpace, and
 * any other which treats it as a CommandError for onFailure.
 */
package app.navigation.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.CommandError

import java.io.Serializable

class TagNavigationConsumer(
    private val builder: TagNavigationBuilder,
    private val which: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (which) {
            0 -> {
                // Stored before navigate is called, so navigation runs with this space already
                // set.
                builder.space = t as OwnableSpace
                builder.navigate()
            }
            else -> builder.onFailure(t as CommandError)
        }
    }
}
