package com.syrino.android.features.course.screens

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.dispatch2.DispatchRunnable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.feed.models.PostCard
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import app.dispatch3.CallbackTask
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.features.course.components.TableOfContentsComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel

/**
 * The table of contents of the course space given in the "space_id" argument: the progress button, the member's
 * progress, a row per lesson and the card to the next lesson; pulled down, it loads again ([DispatchRunnable] 9).
 */
class TableOfContentsFragment : CourseContentFragment() {
    private val tableOfContentsComponent = TableOfContentsComponent(TableOfContentsModel()) { createLessonRow(it) }
    private val driver by lazy {
        TableOfContentsDriver(this, requireArguments().getLong("space_id"), tableOfContentsComponent.model)
    }
    private val composite by lazy { TableOfContentsComposite(tableOfContentsComponent, driver) }

    /** The course space whose lessons are listed. */
    val space: SolmeBex by lazy { SolmeBex.get(requireArguments().getLong("space_id")) }

    /** The lessons are in and shown. */
    var isContentLoaded = false

    fun getTableOfContentsComponent() = tableOfContentsComponent

    /** The lesson list scrolls by itself, under its pull to refresh. */
    override fun canBodyScroll() = false

    override fun onSetupComponents() {
        addHeaderComponent(composite.progressButton)
        // Each load enables the progress button and shows the card to the next lesson ([ChatCallbackDispatcher] 19).
        driver.onPopulated = ChatCallbackDispatcher(19, MNConsumer<TableOfContentsComposite> { showNextLesson(it) }, composite)
        tableOfContentsComponent.model.onRefreshListener = { DispatchRunnable(this, 9).run() }
        // The member's progress in this course was reset on the server: the driver loads again.
        viewLifecycleOwner.lifecycleScope.launch {
            MBApplication.eventBus.events.filterIsInstance<TocProgressResetEvent>().collect { if (it.spaceId == space.id) DispatchRunnable(driver, 21).run() }
        }
        // A spinner stands in until the lessons are in; then the table replaces it and is marked seen.
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholder)
        tableOfContentsComponent.model.onResetContentHandler = CallbackTask(24, CallbackTask(23, this, placeholder), this)
        // A failure restores the list in place of the spinner ([ChatCallbackDispatcher] 24).
        tableOfContentsComponent.model.onResetContentErrorHandler = ChatCallbackDispatcher(24, this, placeholder)
        loadContent(true)
    }

    private fun showNextLesson(composite: TableOfContentsComposite) {
        val next = composite.driver.nextLesson
        composite.isClickable.element = next != null
        tableOfContentsComponent.extras.clear()
        if (next != null) tableOfContentsComponent.extras += createNavigationCard(PostCard(PostData(id = next.id, title = next.title, promptType = next.promptType)))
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
