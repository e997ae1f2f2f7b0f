/*
 * Exposes RowScopeContent, a composable that runs in a RowScope, under a module-internal name.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import drawer.ui.RowScopeContent

internal val LeadingContent: @Composable RowScope.() -> Unit = RowScopeContent
