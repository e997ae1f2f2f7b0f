/*
 * Shows a paged or plain adapter's rows in a RecyclerView inside a pull-to-refresh frame, with an
 * empty-state view layered over the list. Once the view exists, onInitializeLayout wires the
 * refresh and scroll callbacks to the model. Each render copies the model's size, refresh,
 * scrolling, layout manager and decoration settings onto the views. Populating attaches the
 * adapter and registers an observer, so inserts, removals and full changes decide again whether
 * the empty state shows. Most scroll and refresh queries treat a component without a view as idle.
 */
package com.syrino.android.ui.components.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows the child components of its model's adapter in a RecyclerView inside a swipe-to-refresh
 * layout, with the model's empty-state component (or text) in place of the list while the adapter
 * has no data items.
 */
class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {

    /**
     * Each read looks the view up again in rootView, so these getters work only after the view is
     * created.
     */
    val recycler: RecyclerView get() = rootView.findViewById(R.id.recycler)
    private val refreshLayout: SwipeRefreshLayout get() = rootView.findViewById(R.id.recycler_refresh)
    private val emptyState: FrameLayout get() = rootView.findViewById(R.id.recycler_empty_state)
    /** Top when the model is aligned to the top, else the model's own alignment (centre by default). */
    private val emptyStateGravity get() = if (model.isEmptyStateAlignedToTop) android.view.Gravity.TOP else model.emptyStateAlignment

    /**
     * The adapter that emptyObserver is registered on; it lets onPopulateView move the observer
     * when the model's adapter changes.
     */
    private var attachedAdapter: RecyclerView.Adapter<*>? = null
    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
    }

    /**
     * With no view yet, the list counts as both at the top and at the bottom.
     */
    val isScrolledToTop: Boolean get() = !isViewCreated || !recycler.canScrollVertically(-1)

    val isScrolledToBottom: Boolean get() = !isViewCreated || !recycler.canScrollVertically(1)

    val isRecyclerRefreshing: Boolean get() = isViewCreated && refreshLayout.isRefreshing

    override fun getLayoutResource() = R.layout.component_recycler

    override fun onInitializeLayout(view: View) {
        refreshLayout.setOnRefreshListener { model.signalOnRefresh() }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) model.onStartScroll?.invoke()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                model.onScrollListener?.invoke()
                model.onScrolledHandler?.accept(model, dx, dy)
            }
        })
    }

    override fun onRenderLayout() {
        if (model.isMatchParentHeight) rootView.layoutParams?.let { it.height = ViewGroup.LayoutParams.MATCH_PARENT }
        model.minimumHeight?.let { rootView.minimumHeight = it.getPixelSize(viewContext) }
        refreshLayout.isEnabled = model.swipeToRefreshEnabled
        refreshLayout.isRefreshing = model.isRefreshing
        recycler.isNestedScrollingEnabled = model.enableNestedScrolling
        // The manager is swapped only when none is set or the model names a different one, so a
        // default LinearLayoutManager survives later renders.
        if (recycler.layoutManager == null || (model.layoutManager != null && recycler.layoutManager !== model.layoutManager)) {
            recycler.layoutManager = model.layoutManager ?: LinearLayoutManager(viewContext)
        }
        // This is added only while the list has no decorations, so repeated renders don't stack
        // the same one.
        model.itemDecorator?.let { if (recycler.itemDecorationCount == 0) recycler.addItemDecoration(it) }
        (emptyState.layoutParams as FrameLayout.LayoutParams).gravity = emptyStateGravity
    }

    override fun onPopulateView() {
        val adapter = model.adapter
        // On a new adapter the observer moves to it, so the old adapter no longer changes the
        // empty state. Setting the adapter only on a change keeps renders from resetting the list.
        if (adapter !== attachedAdapter) {
            attachedAdapter?.unregisterAdapterDataObserver(emptyObserver)
            adapter?.registerAdapterDataObserver(emptyObserver)
            attachedAdapter = adapter
            recycler.adapter = adapter
        }
        // The empty state is built once. A nonzero text resource wins over the model's component;
        // the component is used only when no text is set.
        if (emptyState.childCount == 0) {
            model.emptyStateText.takeIf { it != 0 }?.let { text ->
                emptyState.addView(TextView(viewContext).apply { setText(text) })
            } ?: model.emptyStateComponent?.let { emptyState.addView(it.createView(emptyState)) }
        }
        updateEmptyState()
    }

    private fun updateEmptyState() {
        if (!isViewCreated) return
        val adapter = model.adapter
        // A ComponentAdapter is judged by its data count, not its row count, so an adapter whose
        // only row is the footer still shows the empty state.
        val empty = when (adapter) {
            null -> true
            is ComponentAdapter<*> -> adapter.data.count == 0
            else -> adapter.itemCount == 0
        }
        emptyState.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** Re-places the empty state: the model's current empty-state component, at its alignment. */
    fun refreshEmptyState() {
        if (!isViewCreated) return
        // This drops any text view as well, leaving only the model's component.
        emptyState.removeAllViews()
        model.emptyStateComponent?.let { emptyState.addView(it.createView(emptyState)) }
        (emptyState.layoutParams as FrameLayout.LayoutParams).gravity = emptyStateGravity
        updateEmptyState()
    }

    fun scrollToTop() = scrollToPosition(0)

    fun scrollToPosition(position: Int) {
        if (isViewCreated) recycler.scrollToPosition(position)
    }

    /**
     * The model marks itself dirty, and onRenderLayout then copies the flag to the refresh
     * spinner.
     */
    fun toggleRecyclerRefreshing(refreshing: Boolean) = model.setRefreshing(refreshing)
}
