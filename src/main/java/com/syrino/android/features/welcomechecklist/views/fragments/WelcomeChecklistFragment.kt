package com.syrino.android.features.welcomechecklist.views.fragments

import com.syrino.android.R
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The welcome checklist screen (the network's "welcome" pinned section): its title and lead-in. */
class WelcomeChecklistFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.welcome_checklist_title) }))
        addBodyComponent(TextComponent(TextModel().setText(R.string.welcome_checklist_intro)))
    }

    companion object {
        @JvmStatic
        fun create() = WelcomeChecklistFragment()
    }
}
