/*
 * Draws an avatar as a content-drawing lambda. It first clips the layout's content to a circle or
 * a rounded square of the style's diameter. Then, based on the model's indicator, it erases a
 * circular hole where an indicator sits, using BlendMode.Clear. That erase cuts through only the
 * avatar when drawing happens in its own offscreen layer, such as the one OffscreenLayerBlock asks
 * for. No state is kept between calls: each invoke rebuilds its paths from style and model.
 */
package avatar2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.ui.compose.components.avatar.AvatarIndicator
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarShape
import com.syrino.android.ui.compose.components.avatar.AvatarStyle

/**
 * Because it implements the function type, an instance can be passed wherever a ContentDrawScope
 * draw lambda is expected, keeping style and model as fields.
 */
class AvatarDrawBlock(
    val style: AvatarStyle,
    val model: AvatarModel,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) = with(scope) {
        val dp = style.size.diameter
        // The clip is a px-by-px square anchored at the top-left, sized from the style rather than
        // from the layout, so any content beyond that square is cut off.
        val px = dp.toPx()
        val path = Path()
        val rect = Rect(Offset.Zero, Offset(px, px))

        when (val shape = style.shape) {
            AvatarShape.CIRCLE -> path.addOval(rect)
            // Equal x and y radii give circular corners; for example, a 40 dp diameter with 8 dp
            // corners at density 2 gives an 80 px square with 16 px corners.
            AvatarShape.SQUARE -> path.addRoundRect(
                roundRect = RoundRect(
                    rect = rect,
                    cornerRadius = shape.cornerRadius.toPx().let { CornerRadius(it, it) }
                )
            )
        }

        // Content must be drawn inside the clip before the indicator step, because the Clear blend
        // only erases pixels that are already drawn.
        clipPath(path, ClipOp.Intersect) { scope.drawContent() }

        when (val indicator = model.indicatorType) {
            is AvatarIndicator.None -> Unit
            is AvatarIndicator.Activity -> {
                val indicatorDiameterPx = style.size.indicatorDiameter.toPx()
                val indicatorRadius = indicatorDiameterPx / 2f
                val outlineThicknessPx = style.size.indicatorOutlineThickness.toPx()
                // The hole is wider than the indicator by the outline thickness on every side; a
                // 12 px diameter with a 2 px outline clears a circle of radius 8 px.
                val indicatorOutlineRadius = indicatorRadius + outlineThicknessPx
                // The activity hole is centered on the leading edge at mid-height, so half of it
                // falls outside the bounds and only a half-circle notch shows.
                val indicatorOutlineRect = Rect(
                    center = Offset(
                        // Instead of using an offset, this just extends the circle outside the bounds of the parent
                        x = if (layoutDirection == LayoutDirection.Ltr) 0f else size.width,
                        y = size.height / 2f
                    ),
                    radius = indicatorOutlineRadius
                )
                val indicatorOutlinePath = Path().apply { addOval(indicatorOutlineRect) }
                drawPath(path = indicatorOutlinePath, color = Color.Black, blendMode = BlendMode.Clear)
            }
            is AvatarIndicator.Blocked,
            is AvatarIndicator.ChatOff,
            is AvatarIndicator.Online,
                -> {
                val indicatorOffsetPx = style.size.indicatorOffset.toPx()
                val indicatorDiameterPx = style.size.indicatorDiameter.toPx()
                val indicatorRadius = indicatorDiameterPx / 2f
                val outlineThicknessPx = style.size.indicatorOutlineThickness.toPx()
                val indicatorOutlineRadius = indicatorRadius + outlineThicknessPx
                val indicatorOutlineRect = Rect(
                    center = Offset(
                        x = if (layoutDirection == LayoutDirection.Ltr) {
                            // In left-to-right layouts the center sits at the bottom-right corner;
                            // with width 80, radius 6 and offset 2, x is 80 - 8 = 72.
                            size.width - (indicatorRadius + indicatorOffsetPx)
                        } else {
                            indicatorRadius + indicatorOffsetPx
                        },
                        y = size.height - (indicatorRadius + indicatorOffsetPx)
                    ),
                    radius = indicatorOutlineRadius
                )
                val indicatorOutlinePath = Path().apply { addOval(indicatorOutlineRect) }
                // Under Clear the color does not matter, because the destination pixels are zeroed
                // wherever the path covers them.
                drawPath(path = indicatorOutlinePath, color = Color.Black, blendMode = BlendMode.Clear)
            }
        }
    }
}
