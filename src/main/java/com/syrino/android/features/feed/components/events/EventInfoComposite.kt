package com.syrino.android.features.feed.components.events

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconWithTextView
import eventactions.EventInfoAction
import eventactions.EventInfoViewLambda
import eventactions.EventLinkAction
import eventactions.LinkIdleAnimationAction

/**
 * An event's facts as rows of icon and text: its place (a tap opens the map), its space (a tap
 * opens the space's chat) and, for an online event, its meeting link (a tap fetches the member's
 * event pass when there is none yet, then joins).
 */
class EventInfoComposite(model: EventInfoModel) :
    BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model) {

    // The link row's state: busy from a tap until the link opened or failed.
    private val link = LinkModel(MNAction { openLink() })

    fun eventPost(): Event = model.event

    override fun onSetupComponents() = Unit

    override fun onRenderLayout() = Unit

    /** Builds the rows again from the model and the event. */
    override fun onPopulateView() {
        clearAllComponents()
        val event = eventPost()
        if (event.fullLocation.isNotBlank()) {
            addRow(2, R.drawable.event_place_24, MNString.fromString(event.fullLocation), EventInfoAction(this, 1))
        }
        addRow(3, R.drawable.event_chat_24, MNString.fromStringRes(R.string.event_info_space_chat), EventInfoAction(this, 2))
        if (event.locationType == "online" || event.isZoomType) {
            val label = if (model.hasEventPass) R.string.event_info_join else R.string.event_info_get_pass
            val row = addRow(4, R.drawable.event_link_24, MNString.fromStringRes(label), link.action)
            if (link.isBusy) row.showSpinner()
        }
    }

    private fun addRow(variant: Int, @DrawableRes icon: Int, text: MNString, onTap: MNAction): IconWithTextView {
        val component = EventInfoViewLambda(this, variant).invoke() as ViewComponent<*>
        val view = component.wrappedView as IconWithTextView
        view.setIcon(icon)
        view.setText(text)
        view.setOnClickListener { onTap.run() }
        addComponent(component)
        return view
    }

    private fun openLink() {
        if (link.isBusy) return
        link.markBusy()
        onPopulateView()
        createEventLinkModel(LinkIdleAnimationAction(link, this, 0)).action.run()
    }

    /** The action of the event's meeting link ([createEventLinkModel]), ending with [onComplete]. */
    fun buildAction(onComplete: MNAction): LinkModel = createEventLinkModel(onComplete)

    /**
     * The event's meeting link, whose action ends with [onComplete]: it fetches the member's pass
     * first when there is none yet, else joins a Zoom meeting or opens the link.
     */
    fun createEventLinkModel(onComplete: MNAction): LinkModel = LinkModel(
        when {
            !eventPost().hasEventPass -> EventLinkAction(this, onComplete, 2)
            eventPost().isZoomType -> MNAction { EventInfoAction(this, 3).run(); onComplete.run() }
            else -> EventLinkAction(this, onComplete, 0)
        }
    )
}
