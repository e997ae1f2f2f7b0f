package com.syrino.android.app.navigation

import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Shows the app's screens (fragments) in the main activity's container. */
object FragmentNavigator {

    /** What requests made for the current screen run under: its fragment, or the activity when none shows. */
    @JvmStatic
    val subscriptionHandler: SubscriptionHandler
        get() = MBApplication.getMainActivity().supportFragmentManager
            .findFragmentById(R.id.main_container) as? SubscriptionHandler ?: MBApplication.getMainActivity()

    /** Puts [fragment] in the main container; [canPop] keeps the screen before it on the back stack. */
    @JvmStatic
    @JvmOverloads
    fun showFragment(fragment: Fragment, shouldAnimate: Boolean = true, animationType: Int = 0, canPop: Boolean = true) {
        val transaction = MBApplication.getMainActivity().supportFragmentManager.beginTransaction()
        if (shouldAnimate) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.main_container, fragment, fragment.javaClass.simpleName)
        if (canPop) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    }
}
