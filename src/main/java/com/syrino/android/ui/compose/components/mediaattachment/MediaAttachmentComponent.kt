/*
 * Wraps a BaseAttachment in MediaAttachmentModel and renders it as a bordered Compose card. The
 * composable reads the attachment's imageUrl and title, and emits an ImageComponent and a Text
 * only for non-empty values. The caller's modifier and onClick shape and drive the whole column.
 */
package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** The attachment a [MediaAttachmentComponent] shows. */
data class MediaAttachmentModel(val attachment: BaseAttachment)

/** An attachment card: its picture (if any) above its title (if any); the whole card is tappable. */
@Composable
fun MediaAttachmentComponent(
    model: MediaAttachmentModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val attachment = model.attachment
    /**
     * Padding comes before the border, so the top gap sits outside the border. Clickable comes
     * last, so the tap area is the bordered card itself.
     */
    Column(
        modifier
            .padding(top = MNTheme.spaces.spacing050)
            .border(1.dp, MNTheme.colors.border)
            .clickable(onClick = onClick)
    ) {
        // An empty imageUrl skips the image, so a text-only attachment yields a card with just its
        // title. The image is cropped square, fills the width and is capped at 240 dp tall.
        if (attachment.imageUrl.isNotEmpty()) {
            ImageComponent(
                ImageModel(UrlImage(attachment.imageUrl, ImageScale.CROP, AspectRatio.SQUARE)),
                Modifier.fillMaxWidth().heightIn(max = 240.dp),
            )
        }
        // With both imageUrl and title empty, the card is an empty bordered column that still
        // takes taps.
        if (attachment.title.isNotEmpty()) {
            Text(attachment.title, Modifier.padding(MNTheme.spaces.spacing100), color = MNTheme.colors.textPrimary)
        }
    }
}
