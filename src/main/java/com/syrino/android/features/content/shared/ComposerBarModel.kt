package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The state of a comment composer bar: busy (its "Post" button off) while a comment is being sent. */
class ComposerBarModel : BaseComponentModel()
