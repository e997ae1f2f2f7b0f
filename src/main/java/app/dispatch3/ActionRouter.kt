/*
 * Runs one of a few fixed UI side effects, chosen by the integer id given at construction, so that
 * one serializable action type can serve as many separate callbacks. Id 12 continues navigation
 * through FragmentNavigator, 16 presses back on the welcome checklist, 17 and 19 mark coachmark
 * preference keys as shown, 18 opens the drawer, and 20 opens search for the current space.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.global.CoachmarksModel
import timber.log.Timber
import java.io.Serializable

/**
 * MNAction whose behaviour is selected by [handlerId].
 * Ids without work of their own do nothing when run.
 */
class ActionRouter(@JvmField val handlerId: Int) : MNAction, Serializable {

    /**
     * Only handlerId is read, so an instance can be run any number of times, and each run repeats
     * its effect.
     */
    override fun runThrows() {
        when (handlerId) {
            1 -> { }
            2 -> { }
            3 -> { }
            4 -> { }
            5 -> { }
            6 -> { }
            7 -> { }
            11 -> { }
            12 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                FragmentNavigator.continueNavigation()
            }
            16 -> {
                // The back press is sent only while the checklist is the fragment on screen;
                // otherwise this id does nothing.
                if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) FragmentNavigator.handleBackPressed()
            }
            17 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
            18 -> MBApplication.getMainActivity().openDrawer(false)
            19 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
            20 -> {
                val currentFragment = FragmentNavigator.getCurrentFragment()
                // If search is already the current fragment, nothing opens. The space id is read
                // when the action runs, not when it is built.
                if (currentFragment !is SearchFragment) SearchFragment.create(Spaces.getCurrentSpace().value.id).show()
            }
            21 -> { }
            else -> {}
        }
    }
}
