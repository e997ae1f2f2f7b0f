package com.syrino.android.features.content.composer.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The post composer's state; [onValueChanged] hears each value a composer picker chooses. */
class ComposerComponentModel(val onValueChanged: MNConsumer<Int>) : BaseComponentModel()
