package com.syrino.android.features.drawer.components.collections

import com.syrino.android.app.models.strings.MNString

/** The "more" row under a drawer collection that has more spaces than it shows; a tap runs [clickHandler]. */
class SolmeBexCollectionOverflowItem(val label: MNString, val clickHandler: () -> Unit)
