package com.syrino.android.features.course.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A course's table of contents: its lesson titles, one under another. [forceHeightRecalculation]
 * makes the next render measure the list again (its lessons may have changed); the reset handlers
 * hear how the last reload of the content ended.
 */
class TableOfContentsModel : BaseComponentModel() {
    var lessons: List<String> = emptyList()
    var forceHeightRecalculation = false
    var onResetContentHandler: MNAction? = null
    var onResetContentErrorHandler: MNConsumer<in CommandError>? = null
}

/** Shows a [TableOfContentsModel]: a vertical list of the lesson titles. */
class TableOfContentsComponent(model: TableOfContentsModel) :
    BaseComponent<TableOfContentsComponent, TableOfContentsModel>(model) {
    private lateinit var list: LinearLayout

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
    }.also { list = it }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        if (model.forceHeightRecalculation) {
            model.forceHeightRecalculation = false
            list.requestLayout()
        }
    }

    override fun onPopulateView() {
        list.removeAllViews()
        model.lessons.forEach { title -> list.addView(TextView(viewContext).apply { text = title }) }
    }
}
