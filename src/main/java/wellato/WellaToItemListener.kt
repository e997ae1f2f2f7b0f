/*
 * Holds a WellaToItemModel callback that does nothing when called.
 */
package wellato

import com.syrino.android.ui.compose.components.wellato.WellaToItemModel

internal val WellaToItemListener: (WellaToItemModel) -> Unit = {}
