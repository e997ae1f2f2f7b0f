package com.syrino.android.ui.fragments

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The app's base Fragment. Fragments are the app's subscription handlers: they give their context
 * to work in and are available while added with a view.
 */
abstract class MBFragment : Fragment(), SubscriptionHandler {

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null

    /** The name this fragment is known by in logs and the back stack: its class's simple name. */
    open fun getFragmentTag(): String = javaClass.simpleName

    /** Shows this screen through the navigator. */
    open fun show() = FragmentNavigator.showFragment(this)

    /** Called on back; a screen may hold the step, else it continues through [onContinueBack]. */
    open fun onBack(onContinueBack: MNAction?) {
        onContinueBack?.run()
    }
    /**
     * Called when this screen's data should be brought up to date: on its host's request, or when
     * it is back on top with the [intent] the screen above left (FragmentNavigator.setReturnIntent).
     */
    open fun onUpdateFragmentView(intent: Intent) {}

    /** The argument under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default
}
