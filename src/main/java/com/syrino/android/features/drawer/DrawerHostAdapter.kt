package com.syrino.android.features.drawer

import androidx.fragment.app.Fragment

/** Holds the pages the drawer host shows; [spaceNavigationPageFragment] is the current space's page. */
class DrawerHostAdapter {
    var spaceNavigationPageFragment: Fragment? = null
}
