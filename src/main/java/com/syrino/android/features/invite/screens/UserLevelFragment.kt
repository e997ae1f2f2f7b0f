package com.syrino.android.features.invite.screens

import androidx.core.os.bundleOf
import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The ambassador levels of the space [spaceId]: fetched from the server and listed by name and
 * reward. A failed fetch is shown as an error.
 */
class UserLevelFragment : FullComponentFragment() {
    val spaceId: Long
        get() = requireArguments().getLong(ARG_SPACE)

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(MNString.fromStringRes(R.string.ambassador_levels)) }))
        NetworkPresenter.getAmbassadorLevels(this, spaceId,
            { levels ->
                levels.forEach { level ->
                    val row = TextModel().setText(MNString.fromString("${level.name.orEmpty()}: ${level.reward.orEmpty()}"))
                    // A tap opens an achieved level's details (CallbackDispatcher's default branch).
                    row.onClickHandler = { CallbackDispatcher(LEVEL_TAPPED, level, this).accept(row) }
                    addBodyComponent(TextComponent(row))
                }
            },
            { error -> ToastUtil.showError(error) })
    }

    companion object {
        private const val ARG_SPACE = "space_id"
        private const val LEVEL_TAPPED = 29

        @JvmStatic
        fun create(spaceId: Long) = UserLevelFragment().apply { arguments = bundleOf(ARG_SPACE to spaceId) }
    }
}
