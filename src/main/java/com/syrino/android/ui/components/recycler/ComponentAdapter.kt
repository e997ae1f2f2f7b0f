package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * RecyclerView adapter showing a paged list as components: a [header] container at position 0, one
 * component per item (made and filled by the first registered binder that can bind it), and a
 * [footer] container last. Pages are fetched in [scope]: the first when the list is attached empty,
 * the next (or, for BOTH, the previous) when the last (first) item is shown.
 */
open class ComponentAdapter<T>(
    private val scope: CoroutineScope,
    val data: IndexablePageableModel<T>,
    private val context: Context
) : RecyclerView.Adapter<ComponentAdapter.ComponentHolder>() {

    /** Which end of the list a page was added to. */
    enum class PaginationDirection { FORWARD, BACKWARDS }

    class ComponentHolder(view: ViewGroup, val component: BaseComponent<*, *>?) : RecyclerView.ViewHolder(view)

    val header = ContainerComponent.create()
    val footer = ContainerComponent.create()

    private val binders = mutableListOf<ComponentBinder<T>>()
    private var onPostFetch: MNAction? = null
    private var onFetchError: MNConsumer<Exception>? = null
    private var fetching = false

    var isForceRefreshing = false
        private set

    /** Whether the next (previous) page is being loaded. */
    val isFetchingNext: Boolean get() = fetching && fetchingNext
    val isFetchingPrevious: Boolean get() = fetching && !fetchingNext
    private var fetchingNext = true

    init {
        data.addOnResetListener {
            notifyDataSetChanged()
            fetch(true)
        }
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { drawnCount = data.count } })
    }

    fun registerComponentBinder(binder: ComponentBinder<T>) {
        binders.add(binder)
    }

    /** Handlers run after every page fetch (success) or fetch failure. */
    fun setPostFetchEventHandlers(onSuccess: MNAction, onError: MNConsumer<Exception>) {
        onPostFetch = onSuccess
        onFetchError = onError
    }

    /** The number of data rows loaded so far. */
    val count: Int get() = data.count

    fun isDataItem(position: Int) = position in 1..data.count

    fun getDataIndex(position: Int) = position - 1

    /** The adapter position of data row [dataIndex] (after the header). */
    fun getAdapterIndex(dataIndex: Int) = dataIndex + 1

    /** The number of data rows loaded so far. */
    fun getDataItemCount() = data.count

    /** The adapter position of the last data row (the footer follows it). */
    val lastDataItemIndex: Int get() = data.count

    /** The adapter position of the first data row (just below the header). */
    val firstDataItemIndex: Int get() = getAdapterIndex(0)

    override fun getItemCount() = data.count + 2

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> HEADER
        !isDataItem(position) -> FOOTER
        else -> {
            val item = data.getItem(getDataIndex(position))
            val index = binders.indexOfFirst { it.canBind(item) }
            check(index >= 0) { "No component binder for $item" }
            index + FIRST_BINDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentHolder {
        if (viewType == HEADER || viewType == FOOTER) {
            val frame = FrameLayout(context)
            frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ComponentHolder(frame, null)
        }
        val component = binders[viewType - FIRST_BINDER].createComponent()
        val frame = FrameLayout(context)
        frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        frame.addView(component.createView(frame))
        return ComponentHolder(frame, component)
    }

    override fun onBindViewHolder(holder: ComponentHolder, position: Int) {
        val frame = holder.itemView as ViewGroup
        when (val type = holder.itemViewType) {
            HEADER, FOOTER -> {
                // The one header (footer) view moves into whichever holder shows it.
                val container = if (type == HEADER) header else footer
                if (!container.isViewCreated || container.rootView.parent !== frame) {
                    frame.removeAllViews()
                    frame.addView(container.createView(frame))
                }
                if (type == HEADER && data.loadStrategy == InfiniteLoadStrategy.BOTH && data.hasPrevious) fetch(false)
                if (type == FOOTER && data.hasNext) fetch(true)
            }
            else -> {
                val index = getDataIndex(position)
                binders[type - FIRST_BINDER].populateComponent(holder.component!!, data.getItem(index))
                if (index == data.count - 1 && data.hasNext) fetch(true)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (data.count == 0) fetch(data.hasNext || data.loadStrategy == InfiniteLoadStrategy.FORWARD)
        // A list kept in Compose state (e.g. a conversation, whose messages go in on the UI thread
        // after it reports them) is redrawn once such a change has landed and changed its size,
        // while the list is on screen.
        if (recyclerView.isAttachedToWindow) observeWrites(recyclerView)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = observeWrites(recyclerView)
            override fun onViewDetachedFromWindow(v: View) = stopObservingWrites()
        }.also { attachListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attachListener?.let { recyclerView.removeOnAttachStateChangeListener(it) }
        attachListener = null
        stopObservingWrites()
    }

    private fun observeWrites(recyclerView: RecyclerView) {
        if (writeObserver != null) return
        writeObserver = Snapshot.registerGlobalWriteObserver {
            if (redrawPosted) return@registerGlobalWriteObserver
            redrawPosted = true
            recyclerView.post {
                redrawPosted = false
                if (data.count != drawnCount) notifyDataSetChanged()
            }
        }
    }

    private fun stopObservingWrites() {
        writeObserver?.dispose()
        writeObserver = null
    }

    private var writeObserver: ObserverHandle? = null
    private var attachListener: View.OnAttachStateChangeListener? = null
    private var pendingRefresh: (() -> Unit)? = null
    private var redrawPosted = false
    // The data's size when the list was last told it changed (a layout may read a newer size before it is told).
    private var drawnCount = 0

    /** Clears the list and loads its first page again; [onSuccess] or [onError] follows. */
    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        isForceRefreshing = true
        if (fetching) {
            pendingRefresh = { forceRefresh(onSuccess, onError) }
            return
        }
        data.clear()
        notifyDataSetChanged()
        val forward = data.loadStrategy == InfiniteLoadStrategy.FORWARD
        fetch(forward, {
            isForceRefreshing = false
            data.onRefreshComplete()
            MNCallback.safeInvoke(onSuccess)
        }, {
            isForceRefreshing = false
            MNCallback.safeInvoke(onError, it)
        })
    }

    private fun fetch(next: Boolean, onDone: () -> Unit = {}, onFailed: (CommandError) -> Unit = {}) {
        if (fetching) return
        fetching = true
        fetchingNext = next
        scope.launch(Dispatchers.Main) { // not immediate: a fetch may start while the list lays out
            val onSuccess = MNConsumer<Int> { added ->
                fetching = false
                Timber.d("Fetched %d items", added)
                notifyDataSetChanged()
                MNCallback.safeInvoke(onPostFetch)
                onDone()
                pendingRefresh?.let { pendingRefresh = null; it() }
            }
            val onError = MNConsumer<CommandError> { error ->
                fetching = false
                MNCallback.safeInvoke(onFetchError, Exception(error.message, error.throwable))
                onFailed(error)
                pendingRefresh?.let { pendingRefresh = null; it() }
            }
            if (next) data.fetchNext(onSuccess, onError) else data.fetchPrevious(onSuccess, onError)
        }
    }

    companion object {
        private const val HEADER = 0
        private const val FOOTER = 1
        private const val FIRST_BINDER = 2

        fun <T> create(scope: CoroutineScope, data: IndexablePageableModel<T>, context: Context) =
            ComponentAdapter(scope, data, context)
    }
}
