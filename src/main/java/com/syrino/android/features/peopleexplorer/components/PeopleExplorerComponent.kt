package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import people.PeopleExplorerAvatarSetup

/**
 * A people explorer card: the selected member's detail card over a bar of the group's members
 * (tapping one selects them); both are refilled by [PeopleExplorerAvatarSetup] on each populate.
 */
class PeopleExplorerComponent(model: PeopleExplorerComponentModel) :
    BaseComponent<PeopleExplorerComponent, PeopleExplorerComponentModel>(model) {

    val avatarDetailComponent = AvatarDetailComponent(AvatarDetailModel())
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onInitializeLayout(view: View) {
        val layout = view as LinearLayout
        layout.addView(avatarDetailComponent.createView(layout))
        layout.addView(avatarBarComponent.createView(layout))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = PeopleExplorerAvatarSetup(this)(rootView as LinearLayout)

    /** A tap on [objectType] [objectId] in this card, owned by the card's space. */
    fun initializeClickAnalyticEvent(event: ClickEvent, objectType: ObjectType, objectId: String) =
        ClickAnalyticsEventModel(
            event,
            objectType = objectType,
            objectId = objectId,
            owningSpaceType = ObjectType.SPACE,
            owningSpaceID = model.owningSpace.id.toString()
        )
}
