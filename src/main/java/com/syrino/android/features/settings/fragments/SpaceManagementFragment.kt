package com.syrino.android.features.settings.fragments

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.fragments.MBFragment

/** Settings of the user's membership of one space (e.g. leaving it). */
class SpaceManagementFragment : MBFragment() {
    /** The space managed here (argument "space_id"). */
    fun space(): OwnableSpace = OwnableSpace.get(requireArguments().getLong("space_id"))
}
