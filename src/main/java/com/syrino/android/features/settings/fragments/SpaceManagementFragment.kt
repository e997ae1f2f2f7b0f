/*
 * Shows one space's name as the header and a single Leave button in the body. The space id travels
 * in the fragment arguments set by create. space() looks the space up again on every call.
 */
package com.syrino.android.features.settings.fragments

import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Settings of the user's membership of one space (e.g. leaving it): "Leave" asks first ([SwitchActionConsumer] 16). */
class SpaceManagementFragment : FullComponentFragment() {
    /** The space managed here (argument "space_id"). */
    fun space(): OwnableSpace = OwnableSpace.get(requireArguments().getLong("space_id"))

    override fun onSetupComponents() {
        // requireArguments throws when the fragment was made without create, so this line depends
        // on that factory.
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(space().name) }))
        // The model is captured by the click listener and passed to the consumer.
        val leave = LegacyButtonModel().apply { setTitle(R.string.leave) }
        addBodyComponent(LegacyButtonComponent(leave).setOnClickListener { SwitchActionConsumer(this, 16).accept(leave) })
    }

    companion object {
        /**
         * Lets Java callers write SpaceManagementFragment.create(id).
         */
        @JvmStatic
        fun create(spaceId: Long) = SpaceManagementFragment().apply { arguments = bundleOf("space_id" to spaceId) }
    }
}
