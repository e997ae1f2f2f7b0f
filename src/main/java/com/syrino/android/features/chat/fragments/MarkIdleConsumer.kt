/*
 * Serializable callbacks that return an avatar bar model to idle and ignore the value they are
 * handed.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class MarkIdleConsumer(private val model: AvatarBarModel) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        model.markIdle()
    }
}

class MarkDirtyAndIdleConsumer(private val model: AvatarBarModel) : MNConsumer<Int>, Serializable {
    override fun acceptThrows(count: Int) {
        // Dirty is set before idle, so the model is already flagged when it turns idle.
        model.markDirty()
        model.markIdle()
    }
}
