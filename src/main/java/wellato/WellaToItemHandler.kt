/*
 * Holds a callback that takes a WellaToItemModel and ignores it.
 */
package wellato

import com.syrino.android.ui.compose.components.wellato.WellaToItemModel

internal val WellaToItemHandler: (WellaToItemModel) -> Unit = {}
