/*
 * Lays out an empty title header and reward body first, then fills both from the ambassador level
 * request. The success callback holds the two models, so its result updates components that are
 * already added. Both ids come from the arguments that create sets.
 */
package com.syrino.android.features.invite.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * One ambassador level of a space: fetched by id, then its name as title and its reward below. A
 * failed fetch is shown as an error.
 */
class LevelDetailFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        val title = TitleModel.createFor(this)
        val reward = TextModel()
        addHeaderComponent(TitleComponent(title))
        addBodyComponent(TextComponent(reward))
        // requireArguments throws IllegalStateException when the fragment has no arguments. A
        // missing id key reads as 0L from Bundle.getLong.
        NetworkPresenter.getAmbassadorLevel(this, requireArguments().getLong(ARG_LEVEL), requireArguments().getLong(ARG_SPACE),
            { level ->
                title.setTitle(level.name)
                // orEmpty turns a null reward into an empty string, so the text is always set.
                // markDirty is chained on what setText returns.
                reward.setText(MNString.fromString(level.reward.orEmpty())).markDirty()
            },
            { error -> ToastUtil.showError(error) })
    }

    companion object {
        private const val ARG_LEVEL = "level_id"
        private const val ARG_SPACE = "space_id"

        @JvmStatic
        fun create(levelId: Long, spaceId: Long) =
            LevelDetailFragment().apply { arguments = bundleOf(ARG_LEVEL to levelId, ARG_SPACE to spaceId) }
    }
}
