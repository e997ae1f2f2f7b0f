/*
 * Draws the navigation drawer's list in Compose. DrawerItemsContent adds one lazy-list item per
 * row, so a row's scroll index depends on every row above it. Every row except the link rows goes
 * through DrawerRow, which lays out the leading gap, the text and an optional activity dot.
 * ListIndicatorOverlayContent reads the same LazyListState the list scrolls with and animates it
 * back to index 0.
 */
package drawer.ui

import app.composer.ViewBindingProvider
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The leading gap of a drawer row. */
object RowScopeContent : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The gap is the same for every row and adds to DrawerRow's start padding, so a space row
        // (indent 16) starts its text 32dp in and a collection header 16dp in.
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * The drawer's rows, in the order the scroll indexes count them: global features, links, then
 * each collection's header and (when open) its spaces.
 */
class DrawerItemsContent(private val drawerState: NavigationDrawerState) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        drawerState.globalFeatures.forEach { feature ->
            scope.item { DrawerRow(feature.name, ActivityIndicatorState.NONE, feature.clickHandler) }
        }
        // Link rows skip DrawerRow, so they get no leading gap and no dot; each tap builds a new
        // ViewBindingProvider for the link with 25 and calls it.
        drawerState.linkItems.forEach { link ->
            scope.item { Row(Modifier.fillMaxWidth().clickable(onClick = { ViewBindingProvider(link, 25)() }).padding(vertical = 12.dp)) { QuickLinkTextContent(link.label).invoke(this) } }
        }
        drawerState.solmeBexCollections.forEach { collection ->
            scope.item { DrawerRow(collection.name, collection.activityIndicatorState, collection.toggleClickHandler) }
            // A collapsed collection adds only its header, so opening one with three spaces moves
            // every later row's index up by three.
            if (collection.isExpanded) collection.items.forEach { item ->
                scope.item { DrawerRow(item.name, item.activityIndicatorState, item.clickHandler, indent = 16) }
            }
        }
    }
}

@Composable
private fun DrawerRow(name: MNString, indicator: ActivityIndicatorState, onClick: () -> Unit, indent: Int = 0) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = indent.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowScopeContent.invoke(this)
        DrawerText(name)
        // Any state but NONE draws the same dot; the states are not told apart here.
        if (indicator != ActivityIndicatorState.NONE) {
            Box(Modifier.padding(start = 8.dp).size(8.dp).background(Color(0xFF3D5AFE), CircleShape))
        }
    }
}

/** Over the list: a "back to top" button once the list is scrolled. */
class ListIndicatorOverlayContent(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading firstVisibleItemIndex here recomposes the overlay as it changes; the button
        // shows only once row 0 has fully left the top, not while it is only partly scrolled.
        if (listState.firstVisibleItemIndex > 0) {
            Text(
                text = stringResource(R.string.drawer_back_to_top),
                modifier = Modifier.clickable { scope.launch { listState.animateScrollToItem(0) } }.padding(8.dp),
            )
        }
    }
}
