/*
 * A predicate that returns true for every ViewInfo it receives.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo

internal object AcceptAllViewInfo : (ViewInfo) -> Boolean {
    override fun invoke(info: ViewInfo) = true
}
