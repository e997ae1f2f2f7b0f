package com.syrino.android.features.drawer.constants

/** The pages the navigation drawer can show. */
enum class DrawerPage {
    /** The network's spaces, features and links. */
    NAVIGATION,

    /** The menu for switching to another network. */
    SWITCHER_MENU,
}
