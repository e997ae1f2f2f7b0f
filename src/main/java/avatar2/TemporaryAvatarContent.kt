/*
 * Wraps TemporaryAvatarComponent as a composable lambda value, passing name, size, modifier and
 * enabled straight through in order, so it can be stored or handed on as a parameter.
 */
package avatar2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.ui.compose.components.avatar.TemporaryAvatarComponent

val TemporaryAvatarContent: @Composable (
    name: String,
    size: Dp,
    modifier: Modifier,
    enabled: Boolean,
) -> Unit = { name, size, modifier, enabled ->
    TemporaryAvatarComponent(
        name,
        size,
        modifier,
        enabled,
    )
}
