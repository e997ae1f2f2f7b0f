/*
 * Returns the size of whatever allChildren yields for the given ViewInfo.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo

internal object ViewInfoChildCount : (ViewInfo) -> Int {
    override fun invoke(info: ViewInfo): Int {
        return info.allChildren().size
    }
}
