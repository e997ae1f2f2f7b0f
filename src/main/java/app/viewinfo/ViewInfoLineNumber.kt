/*
 * A selector that returns the lineNumber recorded on a ViewInfo.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo

internal object ViewInfoLineNumber : (ViewInfo) -> Int {
    override fun invoke(info: ViewInfo): Int {
        return info.lineNumber
    }
}
