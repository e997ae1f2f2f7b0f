package com.syrino.android.app.navigation.commands

/** Asks the navigator to open the space [spaceId], on its [initialTab] ("chat"...) when given. */
data class NavigateToSpace(val spaceId: Long, val initialTab: String? = null)
