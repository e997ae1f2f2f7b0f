package com.syrino.android.app.component.image

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.models.view.AvatarStyleModel

/** A round avatar loaded from [url] by Coil, [style]'s size. */
@Composable
fun LegacyAvatarComponent(url: String, modifier: Modifier = Modifier, style: AvatarStyleModel = AvatarStyleModel()) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier.size(style.size.dp).clip(CircleShape),
    )
}
