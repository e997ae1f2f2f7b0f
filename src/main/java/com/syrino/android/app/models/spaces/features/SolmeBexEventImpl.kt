package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Feature

/** The events feature of the space [parentId], whose next upcoming event feeds the space's indicators. */
class SolmeBexEventImpl(parentId: Long) : Feature(parentId)
