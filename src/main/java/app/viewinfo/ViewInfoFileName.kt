/*
 * A selector that returns a ViewInfo's fileName, which may be null.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo

internal object ViewInfoFileName : (ViewInfo) -> String? {
    override fun invoke(info: ViewInfo): String? {
        return info.fileName
    }
}
