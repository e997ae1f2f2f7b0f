/*
 * Makes a graphics layer composite offscreen, so Clear-blended drawing inside it erases only that
 * layer.
 */
package avatar2

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

val OffscreenLayerBlock: GraphicsLayerScope.() -> Unit = {
    compositingStrategy = CompositingStrategy.Offscreen
}
