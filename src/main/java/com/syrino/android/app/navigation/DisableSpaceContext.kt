package com.syrino.android.app.navigation

/**
 * Marks a screen that does not belong to any space: it leaves the space the app is working in
 * unchanged while it shows.
 */
interface DisableSpaceContext
