/*
 * Acts as a no-argument function whose result depends on the variant. Variants 0 and 1 cast the
 * composite's model to EventInfoModel, signal a state change on it, mark it dirty and return Unit.
 * Any other value returns a new IconWithTextView, built from the root view's context and wrapped
 * in a ViewComponent. LinkIdleAnimationAction passes variants 0 and 1 to
 * doWhileAnimationsDisabled.
 */
package eventactions

import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView

/**
 * Either marks the event info model dirty or creates an icon-with-text view component.
 */
class EventInfoViewLambda(val composite : EventInfoComposite, val variant : Int) : Function0<Any> {
    override fun invoke(): Any {
         when(variant) {
             0 -> {
                 (composite.model as EventInfoModel).signalStateChanged().markDirty()
                 return Unit
             }
             1 -> {
                 (composite.model as EventInfoModel).signalStateChanged().markDirty()
                 return Unit
             }
             2 -> {
                 // Each call creates a new view, so repeated calls never share one instance.
                 return ViewComponent(IconWithTextView(composite.rootView.context))
             }
             3 -> {
                 return ViewComponent(IconWithTextView(composite.rootView.context))
             }
             else -> {
                 return ViewComponent(IconWithTextView(composite.rootView.context))
             }
         }
    }
}
