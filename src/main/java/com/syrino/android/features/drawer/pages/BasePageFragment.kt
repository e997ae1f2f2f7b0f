package com.syrino.android.features.drawer.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.ui.fragments.MBFragment

/**
 * A page of the navigation drawer: builds its body in [onSetupComponents] (scrolling when
 * [canBodyScroll]) and reaches the drawer through [drawerHost]. The host shows it only while
 * [isContextValid].
 */
abstract class BasePageFragment : MBFragment() {

    /** What holds the drawer this page is in. */
    val drawerHost: DrawerHost
        get() = requireActivity() as DrawerHost

    /** The page's body: the components added in [onSetupComponents], one under another. */
    lateinit var body: ViewGroup
        private set

    abstract fun onSetupComponents()

    abstract fun canBodyScroll(): Boolean

    abstract fun isContextValid(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        body = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        onSetupComponents()
        return if (canBodyScroll()) ScrollView(inflater.context).apply { addView(body) } else body
    }
}
