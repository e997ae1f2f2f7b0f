package deeplink

import android.view.View
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import timber.log.Timber

/**
 * Merged avatar-tap listener: [variant] says what a tap on an avatar of [target] does.
 * 25: a people explorer card selects the tapped member, which redraws its detail card.
 * As a consumer of a resolved link, 26: the link editor [target] keeps the link and is idle again.
 */
class AvatarClickListener(val target: Any, val variant: Int) : (View, Avatar) -> Unit, MNConsumer<EmbeddedLinkData> {
    override fun acceptThrows(link: EmbeddedLinkData) {
        when (variant) {
            26 -> (target as LinkEditComponent).model.apply {
                resolvedLink = link
                markIdle()
            }
            else -> Timber.w("No link action for variant %d", variant)
        }
    }

    override fun invoke(view: View, avatar: Avatar) {
        when (variant) {
            25 -> (target as PeopleExplorerComponent).model.apply {
                selectedAvatar = avatar
                markDirty()
            }
            else -> Timber.w("No avatar tap action for variant %d", variant)
        }
    }
}
