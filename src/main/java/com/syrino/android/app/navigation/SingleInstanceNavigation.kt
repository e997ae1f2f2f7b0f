package com.syrino.android.app.navigation

/**
 * Marks a screen the navigator keeps at most once in the back stack: showing it again first drops
 * the earlier instance (see [FragmentNavigator.showFragment]).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleInstanceNavigation
