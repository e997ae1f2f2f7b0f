/*
 * Row-scoped composable that loads the drawer's network banner from networkBannerUrl with Coil's
 * AsyncImage, padded 16dp left and right and 8dp top and bottom.
 */
package drawer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.features.drawer.pages.NavigationDrawerState

class NetworkBannerContent(
    private val drawerState: NavigationDrawerState,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // With a null contentDescription, accessibility services treat the banner as decorative.
        AsyncImage(
            model = drawerState.networkBannerUrl,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            contentDescription = null
        )
    }
}
