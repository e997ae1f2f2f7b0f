/*
 * Composable pill slot that renders MoreActivityPill for a given list index. The pill's click
 * action gets that index along with the shared coroutine scope and list state, and the pill gets a
 * test tag through PillTestTagSetter.
 */
package drawer.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.syrino.android.features.indicators.components.MoreActivityPill
import kotlinx.coroutines.CoroutineScope

class SolmeBexActivityPillContent(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : @Composable (Int) -> Unit {

    @Composable
    override fun invoke(index: Int) {
        MoreActivityPill(
            onClick = ActivityPillClickAction(
                index = index,
                scope = scope,
                listState = listState,
            ),
            modifier = Modifier.semantics(
                properties = PillTestTagSetter
            )
        )
    }
}
