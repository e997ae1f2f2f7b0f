/*
 * Wraps the conversation body in a Scaffold with a transparent background, so whatever lies behind
 * it shows through.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ConversationBodyContent2(fragment: BaseConversationDetailFragment) {
    Scaffold(backgroundColor = Color.Transparent) { ConversationBodyContent(fragment) }
}
