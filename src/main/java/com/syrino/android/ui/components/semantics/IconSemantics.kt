package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** The drawable id an icon draws, on its semantics node, so UI tests can tell icons apart. */
val SemanticIconId = SemanticsPropertyKey<Int>("SemanticIconId")

/** The ARGB colour an icon is tinted with, on its semantics node. */
val SemanticIconColor = SemanticsPropertyKey<Int>("SemanticIconColor")

fun SemanticsPropertyReceiver.setSemanticIconId(iconId: Int) {
    this[SemanticIconId] = iconId
}

fun SemanticsPropertyReceiver.setSemanticIconColor(argb: Int) {
    this[SemanticIconColor] = argb
}
