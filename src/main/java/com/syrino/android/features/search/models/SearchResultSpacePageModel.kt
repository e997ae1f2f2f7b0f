package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A search hit on a space page or article: its result type ([tagTypeData]), the page's post, and what a tap does. */
class SearchResultSpacePageModel(
    val tagTypeData: TagTypeData,
    val postData: PostData,
    val onClicked: (SearchResultSpacePageComponent) -> Unit,
) : BaseComponentModel()
