package avatar2

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle

/** Supplies the avatar previews with every size in both the circular and the badge style. */
class AvatarStyleProvider : PreviewParameterProvider<AvatarStyle> {
    override val values: Sequence<AvatarStyle> =
        AvatarSize.entries.asSequence().flatMap { sequenceOf(BasicAvatarStyle(it), BadgeAvatarStyle(it)) }
}
