package androidx.activity

import androidx.lifecycle.LiveDataScope
import com.syrino.android.features.feed.screens.PostFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collectors merged into one class; kind selects what each collected value does.
 * 4: emit the value into a LiveData builder's scope (Flow → LiveData, see androidx.lifecycle.FlowLiveDataCollector).
 * 12: the post editor's unsaved-change flag ([PostFragment.onDirtyChanged]).
 */
class DispatchFlowCollector(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> (target as LiveDataScope<Any?>).emit(value)
            12 -> (target as PostFragment).onDirtyChanged(value as Boolean)
            else -> throw IllegalArgumentException("DispatchFlowCollector kind $kind")
        }
    }
}
