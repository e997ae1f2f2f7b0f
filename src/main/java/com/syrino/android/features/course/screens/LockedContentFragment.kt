/*
 * Shows a locked-lesson message above a button that leads to the table of contents. A tap on the
 * button goes to ChatCallbackDispatcher 23 with this fragment and the button's model. create
 * stores the course space id as the "space_id" argument, which [space] reads lazily. A fragment
 * built without create has no arguments, so reading [space] throws in requireArguments.
 */
package com.syrino.android.features.course.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A lesson the member cannot open yet; its button leads to the course's table of contents. */
class LockedContentFragment : FullComponentFragment() {
    /** The course space ("space_id" argument). */
    val space: OwnableSpace by lazy { OwnableSpace.get(requireArguments().getLong("space_id")) }

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().setText(R.string.course_lesson_locked)))
        // The model is kept in a local so that the click handler passes on the same instance the
        // button shows.
        val button = LegacyButtonModel().apply { setTitle(R.string.course_view_table_of_contents) }
        addBodyComponent(LegacyButtonComponent(button).setOnClickListener { ChatCallbackDispatcher(23, this, button).accept(it) })
    }

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = LockedContentFragment().apply { arguments = Bundle().apply { putLong("space_id", spaceId) } }
    }
}
