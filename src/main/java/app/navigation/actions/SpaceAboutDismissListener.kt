/*
 * Forwards the dismissed dialog's Intent to the builder's resultConsumer; both branches do the
 * same, so which does not change the outcome.
 */
package app.navigation.actions

import android.content.Intent

import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

class SpaceAboutDismissListener(
    private val builder: SpaceAboutNavigationBuilder,
    private val which: Int
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent) {
        when (which) {
            0 -> builder.resultConsumer.accept(intent)
            else -> builder.resultConsumer.accept(intent)
        }
    }
}
