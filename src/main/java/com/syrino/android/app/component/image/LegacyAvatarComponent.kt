package com.syrino.android.app.component.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import avatar2.TemporaryAvatarContent
import com.syrino.android.models.view.AvatarStyleModel

/** A round avatar loaded from [url] at [style]'s size, drawn by TemporaryAvatarContent (placeholder while loading). */
@Composable
fun LegacyAvatarComponent(url: String, modifier: Modifier = Modifier, style: AvatarStyleModel = AvatarStyleModel()) {
    TemporaryAvatarContent(url, style.size.dp, modifier, true)
}
