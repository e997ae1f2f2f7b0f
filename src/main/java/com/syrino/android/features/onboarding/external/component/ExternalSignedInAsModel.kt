package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of an [ExternalSignedInAsComponent]: whose email is signed in, its style and what a tap does. */
class ExternalSignedInAsModel : BaseComponentModel() {
    var componentStyle = ExternalSignedInAsStyle()
    var email = ""
        private set

    val isVisible: Boolean get() = !isGone

    fun setEmail(email: String) {
        this.email = email
        markDirty()
    }

    fun setOnClickHandler(handler: MNConsumer<ExternalSignedInAsModel>) {
        onClickHandler = { handler.accept(this) }
        markDirty()
    }
}
