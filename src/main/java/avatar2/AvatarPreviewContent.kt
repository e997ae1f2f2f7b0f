/*
 * Picks one of the avatar preview composables from an integer kind, so a single lambda can render
 * each indicator case for a given style. Each branch passes the style unchanged. Any value outside
 * 0 to 3, including negatives, falls back to the plain preview instead of failing.
 */
package avatar2

import androidx.compose.runtime.Composable
import com.syrino.android.ui.compose.components.avatar.ActivityAvatarPreview
import com.syrino.android.ui.compose.components.avatar.BlockedAvatarPreview
import com.syrino.android.ui.compose.components.avatar.ChatOffAvatarPreview
import com.syrino.android.ui.compose.components.avatar.OnlineAvatarPreview
import com.syrino.android.ui.compose.components.avatar.PlainAvatarPreview
import com.syrino.android.ui.compose.components.avatar.AvatarStyle

// kind selects the preview: 0 activity, 1 blocked, 2 chat off, 3 online, otherwise plain
val AvatarPreviewContent: @Composable (style: AvatarStyle, kind: Int) -> Unit =
    { style, kind ->
        when (kind) {
            0 -> ActivityAvatarPreview(style)
            1 -> BlockedAvatarPreview(style)
            2 -> ChatOffAvatarPreview(style)
            3 -> OnlineAvatarPreview(style)
            else -> PlainAvatarPreview(style)
        }
    }
