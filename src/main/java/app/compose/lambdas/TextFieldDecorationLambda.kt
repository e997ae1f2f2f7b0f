/*
 * Draws the border slot of an outlined text field: a Box tagged "border" whose outline is cut out
 * around the measured label size and the padding, holding optional content.
 */
package app.compose.lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.outlineCutout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.layoutId

class TextFieldDecorationLambda(
  val borderSize: MutableState<Size>,
  val contentPadding: PaddingValues,
  val content: @Composable (() -> Unit)?,
) {
  @Composable
  operator fun invoke() {
    Box(
      Modifier.layoutId("border").outlineCutout(borderSize.value, contentPadding),
      propagateMinConstraints = true
    ) {
      // When content is null the box is empty; propagateMinConstraints passes the box's minimum
      // size on to the content.
      content?.invoke()
    }
  }
}
