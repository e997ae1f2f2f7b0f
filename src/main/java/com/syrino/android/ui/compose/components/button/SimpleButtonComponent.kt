package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.theme.MNTheme

/** What a [SimpleButtonComponent] shows: its [label], a spinner instead while [isLoading], and the tap. */
data class SimpleButtonModel(
    val label: String,
    val isLoading: Boolean = false,
    val onClick: () -> Unit
)

/** Button sizes: inner padding and text size. */
enum class SimpleButtonSize(val horizontalPadding: Dp, val verticalPadding: Dp, val textSize: TextUnit) {
    Mini(8.dp, 2.dp, 11.sp),
    Small(12.dp, 4.dp, 13.sp)
}

/** The secondary (outlined) button look, in [size]. */
data class SimpleSecondaryButtonStyle(val size: SimpleButtonSize)

/** A small outlined button; taps are ignored while it is loading. */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleSecondaryButtonStyle,
    modifier: Modifier = Modifier,
) {
    val size = style.size
    OutlinedButton(
        onClick = { if (!model.isLoading) model.onClick() },
        modifier = modifier,
        border = BorderStroke(1.dp, MNTheme.colors.border),
        contentPadding = PaddingValues(size.horizontalPadding, size.verticalPadding),
    ) {
        if (model.isLoading) {
            CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
        } else {
            Text(model.label, color = MNTheme.colors.textPrimary, fontSize = size.textSize)
        }
    }
}
