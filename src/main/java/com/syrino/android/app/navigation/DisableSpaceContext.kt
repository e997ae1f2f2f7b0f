package com.syrino.android.app.navigation

/**
 * Marks a screen that does not belong to one space (e.g. a picker over the whole app), so it is
 * not tied to the current space's context.
 */
interface DisableSpaceContext
