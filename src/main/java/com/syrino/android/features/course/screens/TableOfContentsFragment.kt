package com.syrino.android.features.course.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import app.dispatch3.CallbackTask
import com.syrino.android.app.models.spaces.api.SolmeBex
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

    /** The course space whose lessons are listed. */
    val space: SolmeBex by lazy { SolmeBex.get(requireArguments().getLong("space_id")) }

    /** The lessons are in and shown. */
    var isContentLoaded = false

    fun getTableOfContentsComponent() = tableOfContentsComponent

    override fun onSetupComponents() {
        // A spinner stands in until the lessons are in; then the table replaces it and is marked seen.
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholder)
        tableOfContentsComponent.model.onResetContentHandler = CallbackTask(24, CallbackTask(23, this, placeholder), this)
        // A failure restores the list in place of the spinner ([ChatCallbackDispatcher] 24).
        tableOfContentsComponent.model.onResetContentErrorHandler = ChatCallbackDispatcher(24, this, placeholder)
        loadContent(false)
    }

    /** The component listing the lessons. */
    fun createContentComponent() = tableOfContentsComponent

    /** Redraws the lessons; [recalculateHeight] re-measures the list first. */
    fun refreshContent(recalculateHeight: Boolean) {
        tableOfContentsComponent.model.forceHeightRecalculation = recalculateHeight
        tableOfContentsComponent.renderAndPopulate()
    }

    /** The body to restore after a failed load: the lesson list, taken out of the body first if it is there. */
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
