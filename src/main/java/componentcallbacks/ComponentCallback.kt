package componentcallbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable

/**
 * Runs when a component's request is over; [variant] picks the owner: 6 an event-info row (a
 * [ViewComponent] wrapping an [IconWithTextView]) stops its spinner, 12 a
 * [SolmeBexCollectionFragment]'s list stops its refresh spinner.
 */
class ComponentCallback(val target: Any, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            6 -> ((target as ViewComponent<*>).wrappedView as IconWithTextView).hideSpinner()
            12 -> (target as SolmeBexCollectionFragment).recycler.toggleRecyclerRefreshing(false)
            else -> throw IllegalArgumentException("ComponentCallback variant $variant is not written yet")
        }
    }
}
