package com.syrino.android.app.navigation.bottom.containers

/** The app's main screen, the first one the navigator shows in the main activity. */
class MainContainerFragment : ContainerFragment()
