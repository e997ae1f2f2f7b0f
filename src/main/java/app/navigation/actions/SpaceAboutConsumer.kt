/*
 * Routes an untyped result into a SpaceAboutNavigationBuilder by which: 0 and 3 expect an Intent,
 * and every other value, 1 and 2 included, expects a CommandError for onFailure.
 */
package app.navigation.actions

import android.content.Intent

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError

import java.io.Serializable

class SpaceAboutConsumer(
    private val builder: SpaceAboutNavigationBuilder,
    private val which: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (which) {
            0 -> {
                val intent = t as Intent
                // Nothing is delivered when intentConsumer is null.
                builder.intentConsumer?.accept(intent)
            }
            3 -> builder.resultConsumer.accept(t as Intent)
            else -> builder.onFailure(t as CommandError)
        }
    }
}
