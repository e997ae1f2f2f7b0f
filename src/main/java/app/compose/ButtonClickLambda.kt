package app.compose

import androidx.compose.ui.graphics.Color
import com.syrino.android.data.constants.SpaceTagSizes

/**
 * A space tag chip's click and what its parts draw: the space's [name], [avatarUrl] and [accentColor]
 * at [sizes]; invoking it runs [onClick], if any.
 */
class ButtonClickLambda(
    val name: String,
    val avatarUrl: String?,
    val accentColor: Color,
    val sizes: SpaceTagSizes,
    private val onClick: (() -> Unit)?,
) : () -> Unit {
    val isClickable: Boolean get() = onClick != null

    override fun invoke() {
        onClick?.invoke()
    }
}
