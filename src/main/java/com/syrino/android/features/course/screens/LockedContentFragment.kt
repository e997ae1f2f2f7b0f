package com.syrino.android.features.course.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A lesson the member cannot open yet; its button leads to the course's table of contents. */
class LockedContentFragment : FullComponentFragment() {
    /** The course space ("space_id" argument). */
    val space: OwnableSpace by lazy { OwnableSpace.get(requireArguments().getLong("space_id")) }

    override fun onSetupComponents() = Unit

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = LockedContentFragment().apply { arguments = Bundle().apply { putLong("space_id", spaceId) } }
    }
}
