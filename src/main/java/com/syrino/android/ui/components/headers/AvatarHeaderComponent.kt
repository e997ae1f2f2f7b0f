/*
 * Shows a header with a round avatar above a title. The view is built in code rather than from a
 * layout: a vertical, horizontally centred LinearLayout that holds the avatar and the title.
 * onPopulateView copies the model's title and end icon into the view. It hides the avatar when
 * there is no URL and otherwise loads it with Coil, cropped to a circle.
 */
package com.syrino.android.ui.components.headers

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** A centred header: a round avatar above a title (with the model's icon after it). */
class AvatarHeaderComponent(model: AvatarHeaderModel) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {
    private lateinit var avatar: ImageView
    private lateinit var title: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The avatar is square, so the circle crop yields a full circle.
        val size = resources.getDimensionPixelSize(R.dimen.pixel_64dp)
        avatar = ImageView(context)
        addView(avatar, LinearLayout.LayoutParams(size, size))
        title = TextView(context)
        addView(title)
    }

    override fun onInitializeLayout(view: View) {
        withVerticalPaddingRes(R.dimen.pixel_16dp)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        title.text = model.title
        // A null icon becomes 0, which sets no drawable, so an icon from an earlier populate is
        // also cleared.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.iconImage ?: 0, 0)
        val url = model.avatarUrl
        // A null or empty URL hides the avatar and skips the load, so no request goes out for it.
        avatar.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!url.isNullOrEmpty()) avatar.load(url) { transformations(CircleCropTransformation()) }
    }
}
