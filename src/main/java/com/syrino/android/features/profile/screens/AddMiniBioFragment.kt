/*
 * Lets the member edit their short bio. The field starts with the current bio. Save stores the
 * text in the user's pending changes and commits them, with a loading dialog shown until a failure
 * closes it. A flag stops a second tap from starting another commit while one runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The screen where a member edits their short bio: Save commits it and [SwitchAction] 2 closes the
 * screen; [saveInProgress] guards a running save.
 */
class AddMiniBioFragment : FullComponentFragment() {
    var saveInProgress = false
    private val bioModel = TalteNorModel().apply { hintText = MNString.fromStringRes(R.string.add_bio) }

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this)).apply { model.setTitle(R.string.add_bio); attachToFragment(this@AddMiniBioFragment) }
        // Prefills the field from the saved bio, so a null bio becomes an empty field.
        bioModel.inputText = MNString.fromString(User.current().data.miniBio.orEmpty())
        addBodyComponent(TalteNorComponent(bioModel))
        addFooterComponent(LegacyButtonComponent.create(R.string.save, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener { save() })
    }

    private fun save() {
        // Ignores taps while a commit is running, and only the failure callback below clears the
        // flag.
        if (saveInProgress) return
        saveInProgress = true
        LoadingDialog.showDark()
        User.current().changes["short_bio"] = bioModel.inputText.get(requireContext())
        User.current().commitChanges(this, SwitchAction(this, 2)) {
            // On failure the flag is cleared and the loading dialog closed, so Save can be tried
            // again, and then the error is shown.
            saveInProgress = false
            LoadingDialog.close()
            DialogUtil.showError(it)
        }
    }

    /** Leaves the screen. */
    fun close() = FragmentNavigator.handleBackPressed()
}
