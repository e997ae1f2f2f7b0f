package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication

/**
 * A pill naming something (e.g. the space a livestream belongs to): its avatar on the left, its
 * title, a coloured right border; [size] 1 to 3 from small to large.
 */
class BadgeView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val titleView = TextView(context).apply { maxLines = 1 }

    /** The avatar's size in dp; 0 takes the size's own. */
    var leftIconSizeOverride = 0
        set(value) { field = value; render() }
    var title: CharSequence = ""
        set(value) { field = value; titleView.text = value }
    var rightBorderColor: MNColor? = null
        set(value) { field = value; render() }
    var size = 1
        set(value) { field = value; render() }
    var fgColor: MNColor = MNColor.textPrimaryColor
        set(value) { field = value; render() }
    var bgColor: MNColor = MNColor.fillColor
        set(value) { field = value; render() }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(titleView)
        render()
    }

    fun setAvatarUrl(url: String) {
        icon.visibility = if (url.isBlank()) GONE else VISIBLE
        if (url.isNotBlank()) icon.load(url, MBApplication.getImageLoader())
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun render() {
        val iconPx = dp(if (leftIconSizeOverride > 0) leftIconSizeOverride else 12 + 4 * size)
        icon.layoutParams = LayoutParams(iconPx, iconPx).apply { marginEnd = dp(6) }
        titleView.textSize = 11f + 2 * size
        titleView.setTextColor(fgColor.toColorInt(context))
        setPadding(dp(4 * size), dp(2 * size), dp(4 * size), dp(2 * size))
        background = GradientDrawable().apply {
            cornerRadius = dp(16).toFloat()
            setColor(bgColor.toColorInt(context))
            rightBorderColor?.let { setStroke(dp(2), it.toColorInt(context)) }
        }
    }
}
