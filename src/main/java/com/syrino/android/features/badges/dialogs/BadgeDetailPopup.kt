/*
 * Shows a badge's details as a Compose popup inside a fragment. create stores the segment id in
 * the arguments, and Content reads it back, asks the view model to load that badge, then renders
 * the view model's state. When that state reports the badge as not found, the popup draws nothing
 * and dismisses itself.
 */
package com.syrino.android.features.badges.dialogs

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import bundle.toSerializableMap
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import java.io.Serializable

class BadgeDetailPopup : BaseComposePopup<BadgeDetailPopupFragmentModel>() {

    override val viewModel: BadgeDetailPopupFragmentModel by viewModels {
        viewModelFactory { initializer { BadgeDetailPopupFragmentModel() } }
    }

    /**
     * This is null only when the fragment has no arguments, because Bundle.getLong returns 0 for a
     * missing key.
     */
    private val segmentId: Long?
        get() = arguments?.getLong("segment_id")

    @Composable
    override fun Content() {
        val badgeDetailPopupModelState = viewModel.badgeDetailPopupModel.collectAsState()
        if (!badgeDetailPopupModelState.value.badgeNotFound) {
            MNTheme(false) {
                BadgeDetailPopup(
                    model = badgeDetailPopupModelState.value,
                    onDismiss = { dismiss() },
                )
            }
        }
        // Keyed on the id, so the load runs on first composition and again only if the id changes.
        LaunchedEffect(segmentId) {
            segmentId?.let { viewModel.loadBadge(it) }
        }
        // Keyed on the flag, so dismissal fires once when it turns true and not on every
        // recomposition.
        LaunchedEffect(badgeDetailPopupModelState.value.badgeNotFound) {
            if (badgeDetailPopupModelState.value.badgeNotFound) {
                dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(segmentId: Long): BadgeDetailPopup = BadgeDetailPopup().apply {
            val bundle = arguments ?: Bundle()
            val map = bundle.toSerializableMap()
            // Uses the same key that the segmentId getter reads.
            map["segment_id"] = segmentId
            // Write every entry, including the new segment id, back into the bundle
            for ((key, value) in map) {
                bundle.putSerializable(key, value as Serializable?)
            }
            arguments = bundle
        }
    }

}
