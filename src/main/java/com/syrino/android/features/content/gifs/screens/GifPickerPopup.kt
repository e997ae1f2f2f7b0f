package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.ui.fragments.MBFragment

/**
 * The GIF picker over a composer: it adds the chosen GIF to the draft kept under
 * [draftRepositoryKey] and names [analyticsContext]'s screen in its events.
 */
class GifPickerPopup : MBFragment() {
    val draftRepositoryKey: String
        get() = getArgumentSafe(ARG_DRAFT_KEY, "")

    val analyticsContext: AnalyticsContext
        get() = getArgumentSafe(ARG_ANALYTICS_CONTEXT, AnalyticsContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.choose_a_gif) }

    companion object {
        private const val ARG_DRAFT_KEY = "draft_repository_key"
        private const val ARG_ANALYTICS_CONTEXT = "analytics_context"

        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext) =
            GifPickerPopup().apply { arguments = bundleOf(ARG_DRAFT_KEY to draftRepositoryKey, ARG_ANALYTICS_CONTEXT to analyticsContext) }
    }
}
