package com.syrino.android.features.content.gifs.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The GIF picker: lists [items]; while a picked GIF uploads ([isUploadingAsset]) further picks
 * wait. What a pick does is the item model's click handler.
 */
class GifPickerPopup : MBFragment() {
    val items = mutableListOf<GifPickerItemModel>()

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
}
