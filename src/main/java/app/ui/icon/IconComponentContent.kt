/*
 * Forwards icon id, modifier and colour unchanged to IconComponent, adding no layout or state.
 */
package app.ui.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.component.icon.IconComponent

@Composable
fun IconComponentContent(iconId: Int, modifier: Modifier, iconColor: Color) {
    IconComponent(iconId, modifier, iconColor)
}
