package com.syrino.android.features.content.gifs.screens

import app.composer.ViewBindingProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The GIF picker: lists [items]; while a picked GIF uploads ([isUploadingAsset]) further picks
 * wait. What a pick does is the item model's click handler. Opened over a composer, it adds to the
 * draft kept under [draftRepositoryKey] and names [analyticsContext]'s screen in its events.
 */
class GifPickerPopup : MBFragment() {
    val items = mutableListOf<GifPickerItemModel>()

    val draftRepositoryKey: String
        get() = getArgumentSafe(ARG_DRAFT_KEY, "")

    val analyticsContext by lazy { ViewBindingProvider(this, 1)() as AnalyticsContext }

    /** A picked GIF is being uploaded to the draft. */
    var isUploadingAsset = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        items.forEach { model ->
            val component = GifPickerItemComponent(model)
            list.addView(component.createView(list))
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    companion object {
        private const val ARG_DRAFT_KEY = "draft_repository_key"
        private const val ARG_ANALYTICS_CONTEXT = "analytics_context"

        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext) =
            GifPickerPopup().apply { arguments = bundleOf(ARG_DRAFT_KEY to draftRepositoryKey, ARG_ANALYTICS_CONTEXT to analyticsContext) }
    }
}
