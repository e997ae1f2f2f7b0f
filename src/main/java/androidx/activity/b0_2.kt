package androidx.activity

import com.syrino.android.features.feed.screens.PostFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a screen's state flow for its [owner]. Variant 12: the post editor's unsaved-change
 * flag ([PostFragment.onDirtyChanged]).
 */
class b0_2(private val owner: Any, private val variant: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        (owner as PostFragment).onDirtyChanged(value)
    }
}
