package com.syrino.android.features.search.models

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One search hit as a result row shows it: its [title], a [detail] line, and what a tap does. */
class SearchResultModel(
    val title: String,
    val detail: String = "",
    val onClicked: () -> Unit = {},
) : BaseComponentModel()
