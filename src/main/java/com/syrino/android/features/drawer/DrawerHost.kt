package com.syrino.android.features.drawer

import com.syrino.android.features.drawer.constants.DrawerPage

/** What holds the navigation drawer: its pages switch and close the drawer through it. */
interface DrawerHost {
    fun switchToPage(page: DrawerPage)

    fun closeDrawer()
}
