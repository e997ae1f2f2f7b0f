/*
 * Lets a page fragment show Compose content inside its view-based body.
 */
package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.features.drawer.pages.BasePageFragment

/** Adds Compose [content] to the page's body. */
fun BasePageFragment.addBodyComponent(content: @Composable () -> Unit) {
    // requireContext needs an attached fragment. Each call appends another ComposeView.
    body.addView(ComposeView(requireContext()).apply { setContent(content) })
}
