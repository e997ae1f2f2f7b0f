/*
 * Wraps a single markDirty call on an avatar bar model as a serializable action that can run
 * later.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class AvatarBarDirtyAction(private val model: AvatarBarModel) : MNAction, Serializable {
    override fun runThrows() {
        model.markDirty()
    }
}
