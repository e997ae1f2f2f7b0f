package com.syrino.android.app.navigation

/**
 * Marks a screen that shows content of the current network only (its notifications, its chats,
 * its members), as opposed to a screen that works across networks.
 */
interface CurrentNetworkContext
