package com.syrino.android.app.models.spaces.features.api

import java.io.Serializable

/** A feature (feed, events, members, ...) of the space [parentId]. */
open class Feature(val parentId: Long) : Serializable
