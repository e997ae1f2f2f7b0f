package com.syrino.android.features.drawer.components.links

import com.syrino.android.app.models.strings.MNString

/** A custom link row the network set up, and what a tap does. */
class LinkItemState(val label: MNString, val clickHandler: () -> Unit)
