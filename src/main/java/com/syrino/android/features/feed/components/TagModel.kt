package com.syrino.android.features.feed.components

import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A space tag shown as a chip in the feed's tag filter. */
class TagModel(val tag: Tag) : BaseComponentModel()
