package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable
import timber.log.Timber

/**
 * The taps of a member's profile [fragment], by [kind]: 2 the avatar and 4 "Edit profile" (own
 * profile: the editor), 3 a space badge (opens the space), 5 "See more" activity, 6 the segment
 * (own profile: pick one), 7 the location (own profile: the location picker), 8 followers and
 * 9 following (their pages).
 */
class ProfileFragmentCallback(val fragment: ProfileFragment, val kind: Int) : MNAction, MNConsumer<Any?>, Serializable {

    override fun runThrows() = acceptThrows(null)

    override fun acceptThrows(value: Any?) {
        val person = fragment.person
        val own = person.isCurrentUser
        when (kind) {
            2, 4 -> if (own) ProfileFragment.showEditProfile(ProfileFragment.ScrollTarget.DEFAULT)
            3 -> (value as BadgeModel).tag?.toLongOrNull()?.let { spaceId ->
                FragmentNavigator.popToMainFragment()
                FragmentNavigator.mainFragment?.navigateToSpace(spaceId, onSuccess = {}, onFailure = { Timber.w("Could not open space %d: %s", spaceId, it) })
            }
            5 -> memberPage(R.string.activity, "activity")
            6 -> if (own) FragmentNavigator.showFragment(SearchSegmentFragment())
            7 -> if (own) ProfileFragment.showEditProfile(ProfileFragment.ScrollTarget.LOCATION)
            8 -> memberPage(R.string.followers, "followers")
            9 -> memberPage(R.string.following, "following")
            else -> Timber.w("Profile tap %d is not handled", kind)
        }
    }

    private fun memberPage(title: Int, page: String) {
        val person = fragment.person
        WebUiNavigator.inNetwork().custom(MNString.fromStringRes(title), "/members/${person.id}/$page").show()
    }
}
