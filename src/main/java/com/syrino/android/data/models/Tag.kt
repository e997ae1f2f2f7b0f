package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.SpaceTagData
import java.io.Serializable

/** A space a post is (or can be) tagged with, over the server's [tagData]. */
class Tag(val tagData: SpaceTagData) : Serializable {
    val id: Long get() = tagData.id
    val name: String get() = tagData.name

    companion object {
        /** A tag naming no space (id 0), e.g. when none was given. */
        @JvmStatic
        fun create() = Tag(SpaceTagData())

        /** The tag naming [space]. */
        @JvmStatic
        fun from(space: OwnableSpace) = Tag(SpaceTagData(space.id, space.name))
    }
}
