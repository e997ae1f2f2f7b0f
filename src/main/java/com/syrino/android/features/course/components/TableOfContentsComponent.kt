package com.syrino.android.features.course.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A course's table of contents: its lessons and the member's [progress] through them. [forceHeightRecalculation]
 * makes the next render measure the list again (its lessons may have changed); the reset handlers
 * hear how the last reload of the content ended; [onRefreshListener] hears the list pulled to refresh.
 */
class TableOfContentsModel : BaseComponentModel() {
    var lessons: List<CourseContentTinyData> = emptyList()
    var progress: CourseProgressData? = null
    var forceHeightRecalculation = false
    var onResetContentHandler: MNAction? = null
    var onResetContentErrorHandler: MNConsumer<in CommandError>? = null
    var onRefreshListener: (() -> Unit)? = null
}

/**
 * Shows a [TableOfContentsModel]: the progress, then a row per lesson ([createRow]'s component, else its title),
 * then the [extras] (e.g. the card to the next lesson), in a list that can be pulled to refresh when the model
 * has a refresh listener.
 */
class TableOfContentsComponent(
    model: TableOfContentsModel,
    private val createRow: (CourseContentTinyData) -> BaseComponent<*, *>? = { null },
) : BaseComponent<TableOfContentsComponent, TableOfContentsModel>(model) {
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var list: LinearLayout

    /** Shown under the lessons. */
    val extras = mutableListOf<BaseComponent<*, *>>()

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = SwipeRefreshLayout(parent.context).apply {
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addView(ScrollView(context).apply { addView(list) })
        setOnRefreshListener { model.onRefreshListener?.invoke() }
    }.also { refresh = it }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        refresh.isEnabled = model.onRefreshListener != null
        if (model.forceHeightRecalculation) {
            model.forceHeightRecalculation = false
            list.requestLayout()
        }
    }

    override fun onPopulateView() {
        refresh.isRefreshing = false
        list.removeAllViews()
        model.progress?.let { list.addView(TextView(viewContext).apply { text = context.getString(R.string.course_progress_count, it.completedCount, it.totalCount) }) }
        model.lessons.forEach { lesson -> list.addView(createRow(lesson)?.createView(list) ?: TextView(viewContext).apply { text = lesson.title }) }
        extras.forEach { list.addView(it.createView(list)) }
    }
}
