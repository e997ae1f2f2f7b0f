package com.syrino.android.features.drawer.components.globalfeature

import com.syrino.android.app.models.strings.MNString

/** A network-wide feature row (feed, events, ...) in the drawer and what a tap does. */
class GlobalFeatureState(val name: MNString, val clickHandler: () -> Unit)
