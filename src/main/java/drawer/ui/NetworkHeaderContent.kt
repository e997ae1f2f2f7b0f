/*
 * Row-scoped composable for the drawer's network header: an avatar loaded from networkAvatarUrl
 * followed by the network name in bold, both read from NavigationDrawerState. The name carries a
 * test tag through NetworkNameTagSetter, so UI tests can find it by that tag.
 */
package drawer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.image.LegacyAvatarComponent
import com.syrino.android.app.component.text.LegacyTextComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNColor
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.models.view.AvatarStyleModel

class NetworkHeaderContent(
    private val drawerState: NavigationDrawerState,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        LegacyAvatarComponent(
            url = drawerState.networkAvatarUrl,
            modifier = Modifier.padding(start = 16.dp, end = 8.dp),
            style = remember {
                // remember keeps one style object across recompositions instead of building a new
                // AvatarStyleModel each time the header recomposes.
                AvatarStyleModel().apply {
                    this.size = 56
                }
            }
        )
        // Long names wrap to at most two lines and are then cut with an ellipsis; the colour is
        // the theme's text-on-header colour converted with toMNColor.
        LegacyTextComponent(
            text = drawerState.networkName,
            modifier = Modifier
                .padding(top = 11.dp, end = 16.dp, bottom = 11.dp)
                .semantics(
                    properties = NetworkNameTagSetter
                ),
            textStyle = MNTheme.typography.textStyle2,
            fontWeight = FontWeight.Bold,
            textColor = MNTheme.colors.textOnHeaderTheme.toMNColor(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
