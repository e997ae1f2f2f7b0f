package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.builders.NavigationBuilder
import java.io.Serializable

/**
 * Success step of an [owner]'s navigation, selected by [variant]: 6 runs the builder's success
 * handler, when it has one.
 */
class SuccessAction(private val owner: Any, private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            6 -> MNCallback.safeInvoke((owner as NavigationBuilder<*>).successHandler)
            else -> throw IllegalArgumentException("SuccessAction variant $variant")
        }
    }
}
