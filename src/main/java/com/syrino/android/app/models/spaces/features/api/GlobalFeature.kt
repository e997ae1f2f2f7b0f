package com.syrino.android.app.models.spaces.features.api

/** A network-wide feature (e.g. the member directory), named by its [slug], of the network [parentId]. */
class GlobalFeature(parentId: Long, val slug: String) : Feature(parentId)
