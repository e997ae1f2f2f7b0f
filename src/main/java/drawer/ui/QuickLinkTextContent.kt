/*
 * Row-scoped composable that shows a quick link's label as DrawerText, indented 12dp from the
 * start and coloured with StaticColors.grey6 converted through toMNColor; the RowScope receiver is
 * not used.
 */
package drawer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.extensions.toMNColor
import com.syrino.android.features.drawer.components.DrawerText

class QuickLinkTextContent(
    private val text: MNString,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        DrawerText(
            text = text,
            modifier = Modifier.padding(start = 12.dp),
            textColor = StaticColors.grey6.toMNColor()
        )
    }
}
