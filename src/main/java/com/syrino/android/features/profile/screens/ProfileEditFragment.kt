package com.syrino.android.features.profile.screens

import androidx.core.os.bundleOf
import app.dispatch.MultiCaseAction
import app.dispatch4.DialogFollowUpAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The signed-in user's profile editor: shows where they live (a tap opens the location picker,
 * which leaves the choice unsaved) and saves the edits with Save; rows open the camera for a new avatar
 * ([DialogFollowUpAction] 3), the cover photo dialog and, on a single-sign-on network, the SSO profile dialog. Opened with a start target other
 * than 0, it goes straight on to the location picker; each later return runs [ProfileEditTask] 0,
 * which shows the user's data again.
 */
class ProfileEditFragment : FullComponentFragment() {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val locationComponent = TextComponent(TextModel())
    private val saveButton = LegacyButtonComponent.create(R.string.save, ButtonStyle.FILL_WHITE_NETWORK)
    private var nextTask: Int? = null

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        if (nextTask == null) nextTask = getArgumentSafe("start_target", 0)
        titleComponent.model.setTitle(R.string.edit_profile)
        titleComponent.model.setPrimaryLeftAsBackOrDismiss(this) { ScreenAction.ProfileEditBackPressed.run() }
        titleComponent.attachToFragment(this)
        locationComponent.model.onClickHandler = { ProfileEditTask(1, this).run() }
        addBodyComponent(locationComponent.withVerticalPaddingRes(R.dimen.pixel_16dp).withLeftMarginRes(R.dimen.pixel_16dp))
        // The profile photo (the camera, once allowed), the cover photo, and on a single-sign-on network the profile from that account, in their dialogs.
        addRow(R.string.change_profile_photo) { DialogFollowUpAction(3).run() }
        addRow(R.string.choose_cover_photo) { CoverPhotoDialog().show(childFragmentManager, "cover_photo") }
        if (Network.current().isSSO) addRow(R.string.sso_profile_sync) { SSOProfileDialog().show(childFragmentManager, "sso_profile") }
        saveButton.setOnClickListener { save() }
        addFooterComponent(saveButton.withDefaultHorizontalMargins())
        showUser()
    }

    override fun onResume() {
        super.onResume()
        val task = ProfileEditTask(nextTask ?: 0, this)
        nextTask = 0
        view?.post(task)
    }

    private fun addRow(title: Int, onClick: () -> Unit) = addBodyComponent(TextComponent(TextModel().setText(title).apply { onClickHandler = { onClick() } })
        .withVerticalPaddingRes(R.dimen.pixel_16dp).withLeftMarginRes(R.dimen.pixel_16dp))

    /** The AI template the user's introduction was written with, when it was (rated when the profile is saved). */
    val templateId: String? get() = arguments?.getString("template_id")

    private fun showUser() = populateUser(User.current())

    /** Fills the form from [user]. */
    fun populateUser(user: User) {
        val location = user.location
        locationComponent.model.setText(if (location.isBlank()) MNString.fromStringRes(R.string.choose_your_location)
            else MNString.fromString(location))
        locationComponent.model.markDirty()
    }

    private fun save() {
        LoadingDialog.showDark()
        User.current().commitChanges(this, MultiCaseAction(6, this, MNAction { FragmentNavigator.handleBackPressed() }), {
            LoadingDialog.close()
            ToastUtil.showError(it)
        })
    }

    companion object {
        /** The editor; a [startTarget] other than 0 opens the location picker over it at once. */
        @JvmStatic
        @JvmOverloads
        fun create(startTarget: Int = 0) = ProfileEditFragment().apply { arguments = bundleOf("start_target" to startTarget) }

        /** The user changed elsewhere in the app (e.g. a location was picked): the editor on screen shows it. */
        @JvmStatic
        fun OnAppEvent() {
            (FragmentNavigator.currentFragment as? ProfileEditFragment)?.showUser()
        }
    }
}
