package com.syrino.android.features.course.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.features.course.components.TableOfContentsComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The table of contents of the course space given in the "space_id" argument: its lessons' titles. */
class TableOfContentsFragment : FullComponentFragment() {
    private val tableOfContentsComponent = TableOfContentsComponent(TableOfContentsModel())
    private val driver by lazy {
        TableOfContentsDriver(this, requireArguments().getLong("space_id"), tableOfContentsComponent.model)
    }

    fun getTableOfContentsComponent() = tableOfContentsComponent

    override fun onSetupComponents() {
        // A spinner stands in for the lessons while they load; a failure restores the list
        // ([ChatCallbackDispatcher] 24).
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholder)
        tableOfContentsComponent.model.onResetContentHandler = MNAction {
            removeBodyComponent(placeholder)
            addBodyComponent(createBodyComponent())
        }
        tableOfContentsComponent.model.onResetContentErrorHandler = ChatCallbackDispatcher(24, this, placeholder)
        loadContent(false)
    }

    /** The body: the lesson list, taken out of the body first if it is there. */
    fun createBodyComponent() = tableOfContentsComponent.also { removeBodyComponent(it) }

    /** Loads the lessons; [forceRefresh] reloads them even when already shown. */
    fun loadContent(forceRefresh: Boolean) = driver.populateData(forceRefresh)

    companion object {
        @JvmStatic
        fun createForSpace(space: OwnableSpace) = create(space.id)

        @JvmStatic
        fun create(spaceId: Long) = TableOfContentsFragment().apply {
            arguments = Bundle().apply { putLong("space_id", spaceId) }
        }
    }
}
