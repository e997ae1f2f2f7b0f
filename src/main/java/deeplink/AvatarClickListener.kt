package deeplink

import android.view.View
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import timber.log.Timber

/**
 * Merged avatar-tap listener: [variant] says what a tap on an avatar of [target] does.
 * 25: a people explorer card selects the tapped member, which redraws its detail card.
 */
class AvatarClickListener(val target: Any, val variant: Int) : (View, Avatar) -> Unit {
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
