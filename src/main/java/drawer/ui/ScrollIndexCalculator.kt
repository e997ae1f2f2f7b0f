/*
 * Wraps the drawer's scroll target helpers as a (LazyListState) -> Int function; the mode fixed at
 * construction chooses which helper each call uses.
 */
package drawer.ui

import androidx.compose.foundation.lazy.LazyListState
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.computeEndIndexToScrollToo
import com.syrino.android.features.drawer.pages.computeStartIndexToScrollToo

/** Selects which scroll target index [ScrollIndexCalculator] computes. */
enum class ScrollIndexCalculatorMode {
    START,
    END,
}

class ScrollIndexCalculator(
    private val drawerState: NavigationDrawerState,
    private val mode: ScrollIndexCalculatorMode,
) : (LazyListState) -> Int {

    override fun invoke(listState: LazyListState): Int =
        when (mode) {
            // START ignores the passed list state and derives the index from the drawer state
            // alone, while END also reads the given LazyListState.
            ScrollIndexCalculatorMode.START ->
                computeStartIndexToScrollToo(drawerState)

            ScrollIndexCalculatorMode.END ->
                computeEndIndexToScrollToo(drawerState, listState)
        }
}
