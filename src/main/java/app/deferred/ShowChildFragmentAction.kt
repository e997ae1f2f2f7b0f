/*
 * Shows a child fragment inside a container's own fragment manager as a deferred, serializable
 * action. runThrows first dismisses any full-screen dialog unless the container keeps it. It then
 * either pops back to an existing single-instance copy and stops, or optionally clears the back
 * stack, builds a replace transaction, records skip-on-back and the parent tag on the new
 * fragment, and commits last.
 */
package app.deferred

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper

import java.io.Serializable

import timber.log.Timber

class ShowChildFragmentAction(
    val container: ContainerFragment,
    val fragment: MBFragment,
    val clearBackStack: Boolean,
    val animation: Int,
    val skipOnBack: Boolean,
) : MNAction, Serializable {
    override fun runThrows() {
        if (!container.keepsFullScreenDialog) {
            FullScreenContainerDialog.dismissIfShowing()
        }

        // A single-instance fragment already in the backstack is popped back to
        // instead of being added again
        if (fragment.isSingleBackstackInstance() &&
            container.popToFragment(fragment.javaClass)
        ) {
            Timber.d("Found instance of ${fragment.getFragmentTag()} in backstack, popping back!")
            return
        }

        // Clearing pops every back stack entry. The pop is queued and runs before the transaction
        // committed below.
        if (clearBackStack) {
            container.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        val transaction: FragmentTransaction = container.childFragmentManager.beginTransaction()
        AnimationHelper.setFragmentAnimation(transaction, animation)
        // The same tag names both the fragment and its back stack entry.
        transaction.replace(R.id.fragment_container, fragment, FragmentNavigator.getFragmentTag(fragment))
        transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))

        Timber.v("Setting ${fragment.getFragmentTag()} to skipOnBack: $skipOnBack")
        fragment.setSkipOnBack(skipOnBack)

        // Set up parent tag of child fragment
        val currentFragment = container.getCurrentChildFragment()

        // Parent tags point a skip-on-back fragment at the nearest fragment that is not skipped.
        // Pushing skipped B over plain A gives B parent A. Pushing C over B then copies B's
        // parent, so C also gets A, whatever C's own flag is. If neither fragment is skipped, no
        // parent tag is set.
        if (currentFragment == null) {
            Timber.d("Got a null currentFragment " +
                "in ContainerFragment.setSkipOnBack():\n${DebugHelper.getStackTrace()}")
        } else if (skipOnBack && !currentFragment.isSkipOnBack()) {
            val parentFragmentTag = currentFragment.getFragmentTag()
            Timber.v("${fragment.getFragmentTag()} parent tag: $parentFragmentTag")
            fragment.setParentTag(parentFragmentTag)
        }
        else if (currentFragment.isSkipOnBack()) {
            Timber.v("${fragment.getFragmentTag()} parent tag: ${currentFragment.getParentTag()}")
            fragment.setParentTag(currentFragment.getParentTag())
        }

        // The current child was read before this commit, so it is the fragment being replaced, not
        // the new one.
        transaction.commit()
    }
}
