package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.deferred.ShowChildFragmentAction
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/** A screen that hosts its own child screens in a `fragment_container` frame. */
abstract class ContainerFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_container }

    /** Whether a full-screen container dialog stays open when this container shows a new child. */
    open val keepsFullScreenDialog: Boolean
        get() = false

    /** The child screen now showing in this container's `fragment_container`. */
    fun getCurrentChildFragment(): MBFragment? =
        childFragmentManager.findFragmentById(R.id.fragment_container) as? MBFragment

    /**
     * Pops this container's back stack down to the newest child of [fragmentClass], which then
     * shows again; false (nothing popped) when no such child is in the stack.
     */
    fun popToFragment(fragmentClass: Class<out Fragment>): Boolean {
        val manager = childFragmentManager
        for (i in manager.backStackEntryCount - 1 downTo 0) {
            val name = manager.getBackStackEntryAt(i).name ?: continue
            if (fragmentClass.isInstance(manager.findFragmentByTag(name))) {
                manager.popBackStack(name, 0)
                return true
            }
        }
        return false
    }

    /**
     * Shows [fragment] as this container's child, with a back-stack entry; [clearBackStack] drops
     * the earlier children first, and with [skipOnBack] back skips it to the child below.
     */
    @JvmOverloads
    fun showChildFragment(fragment: MBFragment, clearBackStack: Boolean = false, animation: Int = 0, skipOnBack: Boolean = false) =
        ShowChildFragmentAction(this, fragment, clearBackStack, animation, skipOnBack).run()
}
