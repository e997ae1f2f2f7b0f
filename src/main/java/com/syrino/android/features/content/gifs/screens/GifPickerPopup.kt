package com.syrino.android.features.content.gifs.screens

import app.composer.ViewBindingProvider
import app.deferred.DispatchedAction
import app.handlers.TaggedConsumer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The GIF picker: lists [items], Tenor's GIFs matching the typed term (the featured ones for
 * none); while a picked GIF uploads ([isUploadingAsset]) further picks wait. What a pick does is
 * the item model's click handler. Opened over a composer, it adds to the draft kept under
 * [draftRepositoryKey] and names [analyticsContext]'s screen in its events.
 */
class GifPickerPopup : MBFragment() {
    val items = mutableListOf<GifPickerItemModel>()
    private lateinit var list: LinearLayout
    private lateinit var searchField: EditText

    val draftRepositoryKey: String
        get() = getArgumentSafe(ARG_DRAFT_KEY, "")

    val analyticsContext by lazy { ViewBindingProvider(this, 1)() as AnalyticsContext }

    /** A picked GIF is being uploaded to the draft. */
    var isUploadingAsset = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        searchField = EditText(inflater.context).apply {
            setHint(R.string.gif_search_hint)
            doAfterTextChanged { search(it.toString()) }
        }
        search("")
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchField)
            addView(ScrollView(inflater.context).apply { addView(list) })
        }
    }

    /**
     * Fetches the GIFs for [term] and lists them, unless another term was typed meanwhile; a
     * failure is logged (TaggedConsumer 4).
     */
    fun search(term: String) = Gifs.search(this, term, MNConsumer { found ->
        if (!isViewAvailable() || term != searchField.text.toString()) return@MNConsumer
        items.clear()
        list.removeAllViews()
        found.forEach { gif ->
            val preview = gif.mediaFormats["tinygif"] ?: TenorGifData.MediaFormat()
            val model = GifPickerItemModel(preview.url, preview.dims.getOrElse(0) { 0 }, preview.dims.getOrElse(1) { 0 }, analyticsContext)
            val component = GifPickerItemComponent(model)
            model.onClickHandler = { pick(gif, component, model) }
            items += model
            list.addView(component.createView(list))
        }
    }, MNConsumer { TaggedConsumer(4, null).accept(it) })

    /**
     * Attaches [gif] to the draft: its full-size file (TaggedConsumer 3) becomes the draft's asset
     * (ChatCallbackDispatcher 15), then DispatchedAction 3 tells the draft and closes the picker.
     */
    private fun pick(gif: TenorGifData, component: GifPickerItemComponent, model: GifPickerItemModel) {
        val draft = DraftRepository.get(draftRepositoryKey) as? BaseDraft ?: return
        if (isUploadingAsset) return
        isUploadingAsset = true
        model.markBusy(true)
        val attached = ChatCallbackDispatcher(15, draft, DispatchedAction(3, draft, this, component, model))
        TaggedConsumer(3, MNConsumer<GifData> { attached.accept(AssetData.createForDownload(it.originalUrl)) }).accept(gif)
    }

    companion object {
        private const val ARG_DRAFT_KEY = "draft_repository_key"
        private const val ARG_ANALYTICS_CONTEXT = "analytics_context"

        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext) =
            GifPickerPopup().apply { arguments = bundleOf(ARG_DRAFT_KEY to draftRepositoryKey, ARG_ANALYTICS_CONTEXT to analyticsContext) }
    }
}
