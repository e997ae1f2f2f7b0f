package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A tappable link: the [action] a tap runs; busy while that action is under way. */
class LinkModel(val action: MNAction) : BaseComponentModel()
