/*
 * Lists the network's segments as tappable rows under a search field. Each row is hidden or shown
 * as the term changes, so the list is never rebuilt. A tap stages the segment in the user's
 * changes and commits them.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The screen where a member picks their segment (e.g. a profile category): the network's segments,
 * narrowed by the typed term; a tap saves it and [SwitchAction] 6 closes the screen.
 * [saveInProgress] guards a running save.
 */
class SearchSegmentFragment : FullComponentFragment() {
    /**
     * Set when a save starts and cleared only on failure, so taps after a successful save stay
     * ignored.
     */
    var saveInProgress = false
    private val rows = mutableListOf<Pair<SegmentData, TextModel>>()

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this)).apply { model.setTitle(R.string.choose_segment); attachToFragment(this@SearchSegmentFragment) }
        addBodyComponent(TalteNorComponent(TalteNorModel().apply { hintText = MNString.fromStringRes(R.string.search) }).apply {
            // Matching is case-insensitive on the trimmed term. Typing " yo" keeps "Yoga" and
            // hides "Running"; an empty term matches every title.
            textChangeHandler = { _, term -> rows.forEach { (segment, row) -> row.toggleGone(!segment.title.contains(term.trim(), true)) } }
        })
        // Rows are added in the callback, so they appear below the search field once the list
        // arrives.
        NetworkPresenter.getSegments(this, { segments ->
            segments.forEach { segment ->
                val row = TextModel().setText(MNString.fromString(segment.title)).apply { onClickHandler = { choose(segment) } }
                rows += segment to row
                addBodyComponent(TextComponent(row).withVerticalPaddingRes(R.dimen.pixel_16dp))
            }
        }) { DialogUtil.showError(it) }
    }

    private fun choose(segment: SegmentData) {
        if (saveInProgress) return
        saveInProgress = true
        LoadingDialog.showDark()
        // Both the id and the title are staged in changes before commitChanges sends them.
        User.current().changes["primary_segment_id"] = segment.id
        User.current().changes["primary_segment_name"] = segment.title
        // The failure path resets the guard, closes the loading dialog and shows the error, so the
        // member can tap again.
        User.current().commitChanges(this, SwitchAction(this, 6)) {
            saveInProgress = false
            LoadingDialog.close()
            DialogUtil.showError(it)
        }
    }
}
