package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of a [ViewComponent]: whether the wrapped view fills its parent's height. */
class ViewComponentModel : BaseComponentModel() {
    var matchParentHeight = false
        private set

    fun setMatchParentHeight() {
        matchParentHeight = true
        markDirty()
    }
}

/**
 * Wraps a plain Android view (a web view, a badge, a spinner...) as a legacy component, so it can
 * go in containers and component screens. [horizontalAlignment] places it: 0 start, 1 centre, 2 end.
 * The view may be missing (e.g. built without a context); the component is then empty.
 */
class ViewComponent<V : View>(private val view: V?) : BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel()) {

    var horizontalAlignment = 0
        set(value) {
            field = value
            renderAndPopulate()
        }

    /** The wrapped view; only to be read when the component was given one. */
    val wrappedView: V
        get() = checkNotNull(view) { "ViewComponent has no view" }

    /** The wrapped view as [T]. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getWrappedViewAs")
    fun <T : View> getWrappedView(): T = wrappedView as T

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view?.let { (it.parent as? ViewGroup)?.removeView(it); addView(it) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        val wrapped = view ?: return
        val height = if (model.matchParentHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        rootView.layoutParams?.let { it.height = height; rootView.layoutParams = it }
        val gravity = when (horizontalAlignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        val width = wrapped.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        wrapped.layoutParams = FrameLayout.LayoutParams(width, height, gravity)
    }

    override fun onPopulateView() = Unit
}
