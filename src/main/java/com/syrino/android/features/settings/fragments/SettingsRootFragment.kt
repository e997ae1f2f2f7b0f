package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The app settings screen (smallest version for the deep-link routes): its title bar. */
class SettingsRootFragment : FullComponentFragment() {
    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.deeplink_settings_title) }))
    }
}
