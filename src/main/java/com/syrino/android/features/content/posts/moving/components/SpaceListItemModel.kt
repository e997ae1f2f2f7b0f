package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** One space row of a space picker (move post, global creation): the space's [tag]. */
class SpaceListItemModel(val tag: Tag) : BaseComponentModel()
