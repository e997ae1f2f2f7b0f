package com.syrino.android.app.navigation.bottom.containers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.ui.screens.PlaceholderFragment
import timber.log.Timber

/**
 * Watches the main [container]'s children while [placeholder] stands in for the network's content:
 * once another child screen resumes, the placeholder is removed from behind it and the watch ends.
 */
class PlaceholderLifecycleListener(
    private val container: MainContainerFragment,
    private val placeholder: PlaceholderFragment,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f === placeholder) return
        Timber.d("%s shown, removing the placeholder", f.javaClass.simpleName)
        fm.unregisterFragmentLifecycleCallbacks(this)
        if (placeholder.isAdded && !fm.isStateSaved) container.childFragmentManager.beginTransaction().remove(placeholder).commit()
    }
}
