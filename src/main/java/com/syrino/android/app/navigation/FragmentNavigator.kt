package com.syrino.android.app.navigation

import app.dispatch3.ActionRouter
import com.syrino.android.app.callbacks.MNAction
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import timber.log.Timber

/**
 * Shows the app's screens in the main activity's `main_container`: the [MainContainerFragment]
 * first, then each screen stacked on it with a back-stack entry, popped again on back.
 */
object FragmentNavigator {

    /** The activities navigating, the one on top last: screens show in it; [stop] hands back to the one below. */
    private val activities = mutableListOf<FragmentActivity>()
    private val activity: FragmentActivity?
        get() = activities.lastOrNull()

    private val fragmentManager: FragmentManager?
        get() = activity?.takeUnless { it.isDestroyed }?.supportFragmentManager

    /** Starts navigation in [activity] with [mainFragment] as its first screen (unless restored). */
    fun start(activity: FragmentActivity, mainFragment: MainContainerFragment?) {
        // A new main screen starts navigation afresh; another activity (a live broadcast) goes on top.
        if (mainFragment != null) activities.clear() else activities.removeAll { it === activity || it.isDestroyed }
        activities.add(activity)
        activity.supportFragmentManager.addOnBackStackChangedListener { deliverReturnIntent() }
        if (mainFragment != null) showFragment(mainFragment, shouldAnimate = false, canPop = false)
        // Actions queued for the next start (e.g. by an activity finishing to restart) run now, once.
        val queued = nextActions.toList()
        nextActions.clear()
        queued.forEach { it.run() }
    }

    /** Actions to run when navigation next starts in an activity. */
    val nextActions: MutableList<MNAction> = mutableListOf()

    /** Forgets [activity] once it is destroyed. */
    fun stop(activity: FragmentActivity) {
        activities.remove(activity)
    }

    /** The screen on top of the main container, if it is one of the app's fragments. */
    val currentFragment: MBFragment?
        @JvmName("currentFragment") get() = fragmentManager?.findFragmentById(R.id.main_container) as? MBFragment

    @JvmStatic
    fun getCurrentFragment(): MBFragment? = currentFragment

    /** The screen to tie requests to: the current fragment, else the activity. */
    val subscriptionHandler: SubscriptionHandler
        @JvmName("subscriptionHandler") get() = currentFragment ?: activity as SubscriptionHandler

    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler = subscriptionHandler

    /** The app's main screen, while it is in the main container's stack. */
    @JvmStatic
    val mainFragment: MainContainerFragment?
        get() = fragmentManager?.findFragmentByTag(MainContainerFragment::class.java.simpleName) as? MainContainerFragment

    @JvmStatic
    val isMainFragmentShowing: Boolean
        get() = currentFragment is MainContainerFragment

    /** The tag a fragment and its back-stack entry are known by. */
    @JvmStatic
    fun getFragmentTag(fragment: Fragment): String =
        (fragment as? MBFragment)?.getFragmentTag() ?: fragment.javaClass.simpleName

    /**
     * Shows [fragment] on top of the main container. With [canPop] it gets a back-stack entry, so
     * back returns to the screen below; [animation] picks the transition when [shouldAnimate].
     */
    @JvmStatic
    @JvmOverloads
    fun showFragment(fragment: Fragment, shouldAnimate: Boolean = true, animation: Int = 0, canPop: Boolean = true) {
        val manager = fragmentManager ?: return Timber.w("No activity to show ${getFragmentTag(fragment)} in")
        if (fragment is DialogFragment) return showDialog(fragment)
        val tag = getFragmentTag(fragment)
        Timber.d("Showing $tag")
        if (fragment.javaClass.isAnnotationPresent(SingleInstanceNavigation::class.java)) {
            manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = manager.beginTransaction()
        if (shouldAnimate) AnimationHelper.setFragmentAnimation(transaction, animation)
        transaction.replace(R.id.main_container, fragment, tag)
        if (canPop) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Opens the one-to-one chat with [member] on the pair chat screen, which looks their conversation
     * up (a new one is made on the server by its first message).
     */
    @JvmStatic
    fun showPrivateChat(member: PersonThinData) = PairConversationDetailFragment.launchForMember(member)

    /** Shows [dialog] over the current screen. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        val manager = fragmentManager ?: return Timber.w("No activity to show ${getFragmentTag(dialog)} in")
        dialog.show(manager, getFragmentTag(dialog))
    }

    /**
     * Steps back: the current screen may hold the step (e.g. to confirm discarding a draft) and
     * continues it through its callback; the screen is then popped, or the app closed when nothing
     * is left to pop.
     */
    @JvmStatic
    fun handleBackPressed() {
        val current = currentFragment
        if (current != null) current.onBack(ActionRouter(12)) else popBack()
    }

    /** Finishes a back step that the current screen held (see [handleBackPressed]). */
    @JvmStatic
    fun continueNavigation() = popBack()

    /** Whether the screen on top is a [type]. */
    @JvmStatic
    fun isShowingFragment(type: Class<out Fragment>): Boolean = type.isInstance(currentFragment)

    private var returnIntent: Intent? = null

    /**
     * Makes [intent] the result the app's activity returns to whoever started it, and leaves it
     * for the screen below: it gets it in onUpdateFragmentView once back on top.
     */
    @JvmStatic
    fun setReturnIntent(intent: Intent) {
        activity?.setResult(Activity.RESULT_OK, intent)
        returnIntent = intent
    }

    private fun deliverReturnIntent() {
        val intent = returnIntent ?: return
        val current = currentFragment ?: return
        if (current.isRemoving) return
        returnIntent = null
        current.onUpdateFragmentView(intent)
    }

    /** Pops every screen above the main container's first one. */
    @JvmStatic
    fun popToMainFragment() {
        val manager = fragmentManager ?: return
        if (manager.backStackEntryCount > 0) manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Shows the chat list (the Chat screen) on top of the main screen, popping every screen above it. */
    @JvmStatic
    fun popToConversationListFragment() {
        popToMainFragment()
        showFragment(ConversationListFragment(), shouldAnimate = false)
    }

    /** Goes back to the main screen and shows the notifications list over it. */
    @JvmStatic
    fun popToNotificationsFragment() {
        popToMainFragment()
        showFragment(NotificationFragment.create())
    }

    private fun popBack() {
        val manager = fragmentManager ?: return
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity?.finish()
    }
}
