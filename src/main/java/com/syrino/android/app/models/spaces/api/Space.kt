package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme

/** A space inside a network (a group, a course...): an owner of content with its own theme. */
interface Space : OwnableSpace {
    override val name: String

    /** The space's avatar for light backgrounds; empty when it has none. */
    val lightAvatarUrl: String

    val theme: SpaceTheme
}
