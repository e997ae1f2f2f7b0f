/*
 * Composable scaffold body that draws the drawer's item list and then a list indicator overlay.
 * The column, the overlay content and the activity pill all get the same LazyListState, and the
 * overlay parts share one coroutine scope. Because of this, actions started from the overlay or
 * the pill work on the same list the column shows.
 */
package drawer.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_PADDING
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlay
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayState
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import kotlinx.coroutines.CoroutineScope

class DrawerScaffoldContent(
    private val listState: LazyListState,
    private val overlayState: ListIndicatorOverlayState,
    private val drawerState: NavigationDrawerState,
    private val scope: CoroutineScope,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(scaffoldPadding: PaddingValues) {
        // The scaffold's padding goes on the modifier and shrinks the list's bounds, while
        // DRAWER_CONTENT_PADDING goes inside the list as content padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            state = listState,
            contentPadding = DRAWER_CONTENT_PADDING,
            content = DrawerItemsContent(drawerState = drawerState),
        )
        // The pill slot is typed (Int) -> Unit, so the overlay supplies the index that
        // SolmeBexActivityPillContent turns into a click action.
        ListIndicatorOverlay(
            stateHolder = overlayState,
            content = ListIndicatorOverlayContent(
                scope = scope,
                listState = listState,
            ),
            activityPillContent = SolmeBexActivityPillContent(
                scope = scope,
                listState = listState,
            )
        )
    }
}
