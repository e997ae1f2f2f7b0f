package wellato

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Clickable chevron item of the badge bar list, pointing forward in the layout direction.
 */
internal fun WellaToItemContent(
    style: BadgeAvatarStyle,
    onClick: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val clickModifier = Modifier
        .size(style.size.diameter)
        .clip(RoundedCornerShape(style.shape.cornerRadius))
        .clickable(onClick = onClick)

    Box(
        modifier = clickModifier.background(MNTheme.colors.fillProfileOnImage),
        contentAlignment = Alignment.Center,
        content = {
            val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
            IconComponent(
                IconModel(
                    if (isLtr) R.drawable.chevron_forward_24
                    else R.drawable.chevron_back_24,
                    MNTheme.colors.iconOnImage,
                    MNString.EMPTY,
                    null
                )
            )
        }
    )
}
