/*
 * newInstance stores the announcement in the arguments bundle under a single key.
 * onSetupComponents, which the parent runs once the view exists, reads it back and builds the
 * title bar and the text body.
 */
package com.syrino.android.ui.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** One announcement: its title in the title bar and its text below. */
class AnnouncementFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        // requireArguments throws when no arguments were set, so the screen must be made through
        // newInstance.
        val announcement = requireArguments().getSerializable(ARG_ANNOUNCEMENT) as AnnouncementData
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(announcement.title) }))
        // A null body shows as empty text.
        addBodyComponent(TextComponent(TextModel().setText(MNString.fromString(announcement.body.orEmpty()))))
    }

    companion object {
        private const val ARG_ANNOUNCEMENT = "announcement"

        @JvmStatic
        fun newInstance(announcement: AnnouncementData) =
            AnnouncementFragment().apply { arguments = bundleOf(ARG_ANNOUNCEMENT to announcement) }
    }
}
