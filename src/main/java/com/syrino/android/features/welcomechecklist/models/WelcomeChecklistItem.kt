package com.syrino.android.features.welcomechecklist.models

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import java.io.Serializable

/** One step of a network's welcome checklist, as the server keeps it: its title and whether the member did it. */
class WelcomeChecklistItem : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("completed")
    var completed: Boolean = false

    /**
     * Saves on the server whether this step is [completed]; once saved, [component] shows it and
     * [onSuccess] runs. A failure leaves the step as it was and goes to [onError].
     */
    fun updateProgress(component: ChecklistItemComponent, completed: Boolean, onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null) {
        NetworkPresenter.updateWelcomeChecklistItem(FragmentNavigator.getCurrentFragment(), id, completed, { saved ->
            this.completed = saved.completed
            component.model.markDirty()
            MNCallback.safeInvoke(onSuccess)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }
}
