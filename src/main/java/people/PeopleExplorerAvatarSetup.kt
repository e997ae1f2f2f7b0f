/*
 * Copies the people explorer's current state into the models of its avatar detail and avatar bar
 * children when invoked, and never reads the LinearLayout argument. Each model has all its fields
 * set first and is marked dirty only after that.
 */
package people

import android.widget.LinearLayout
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.peopleexplorer.components.AvatarDetailModel
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.ui.components.AvatarBarModel
import deeplink.AvatarClickListener

internal class PeopleExplorerAvatarSetup(
    val component: PeopleExplorerComponent,
) : Function1<LinearLayout, Unit> {
    override fun invoke(view: LinearLayout) {
        (component.avatarDetailComponent.model as AvatarDetailModel).apply {
            avatar = component.model.selectedAvatar
            owningSpace = component.model.owningSpace
            // avatar is assigned above, so all three click events here are keyed by the selected
            // avatar's id. Moving these lines above that assignment would key them by the model's
            // previous avatar.
            avatarClickAnalyticsEventModel = component.initializeClickAnalyticEvent(
                ClickEvent.MEMBERS_EXPLORE_CARD_AVATAR,
                ObjectType.USER,
                avatar.id.toString()
            )
            primaryButtonClickAnalyticsEventModel = component.initializeClickAnalyticEvent(
                ClickEvent.MEMBERS_EXPLORE_CARD_CHAT_BUTTON,
                ObjectType.USER,
                avatar.id.toString()
            )
            secondaryButtonClickAnalyticsEventModel = component.initializeClickAnalyticEvent(
                ClickEvent.MEMBERS_EXPLORE_CARD_VIEW_PROFILE_BUTTON,
                ObjectType.USER,
                avatar.id.toString()
            )
            // The invite share event is keyed by the owning space's id, not the avatar's, and its
            // channel and space id are set on the built object.
            inviteButtonShareAnalyticsEventModel = ShareAnalyticsEventModel(
                shareEvent = ShareEvent.MEMBERS_EXPLORE_PLACEHOLDER_INVITE_LINK,
                // contentType = ObjectType.SHARE,
                objectType = ObjectType.SPACE,
                objectId = component.model.owningSpace.id.toString()
            ).also() {
                it.analyticsChannel = "referral link"
                it.owningSpaceId = component.model.owningSpace.id
            }
            markDirty()
        }
        (component.avatarBarComponent.model as AvatarBarModel).apply {
            avatarIndicatorMode = Avatar.UpdateTrackingMode.NONE
            // Every person in the people list becomes one Avatar in list order, so an empty list
            // gives an empty data source.
            dataSource = LegacySimpleIndexablePageableModel((component.model as PeopleExplorerComponentModel)
                .peopleList
                .map { Avatar.createForPerson(it) })
            onAvatarClickListener = AvatarClickListener(component, 25)
            markDirty()
        }
    }
}
