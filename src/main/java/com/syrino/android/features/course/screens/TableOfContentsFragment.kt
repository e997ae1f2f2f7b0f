package com.syrino.android.features.course.screens

import android.os.Bundle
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
        addBodyComponent(tableOfContentsComponent)
        loadContent(false)
    }

    /** Loads the lessons; [forceRefresh] reloads them even when already shown. */
    fun loadContent(forceRefresh: Boolean) = driver.populateData(forceRefresh)

    companion object {
        @JvmStatic
        fun create(spaceId: Long) = TableOfContentsFragment().apply {
            arguments = Bundle().apply { putLong("space_id", spaceId) }
        }
    }
}
