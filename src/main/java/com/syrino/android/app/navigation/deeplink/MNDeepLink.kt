package com.syrino.android.app.navigation.deeplink

/**
 * Marks a route of the deep-link router: the link path it answers ("spaces/{network_id}", with
 * `{required}` and `(optional)` fields), and whether it needs a signed-in user.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MNDeepLink(val value: String, val requiresUserSession: Boolean = true)
