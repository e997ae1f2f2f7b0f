package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewLargeCompletePromptBinding

/** A large profile prompt card once completed: its progress button ([binding]'s builderCompleteImageView). */
class LargeCompletePromptView(context: Context) : FrameLayout(context) {
    val binding = ViewLargeCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)
}
