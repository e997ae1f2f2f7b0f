package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import coil.request.Disposable
import coil.request.ImageRequest
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.view.BadgeModel

/**
 * A small label chip; a space's chip carries the space colour as a stripe on its right edge
 * ([setRightBorderColor]). It may lead with an avatar ([setAvatarUrl]); [size] 1 to 3 runs from
 * small to large, in [fgColor] on [bgColor].
 */
class BadgeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : CustomTextView(context!!, attrs) {

    private val borderPaint = Paint()
    private var avatarRequest: Disposable? = null

    var rightBorderColor: MNColor? = null
        @JvmName("assignRightBorderColor")
        set(value) {
            field = value
            invalidate()
        }

    /** The avatar's size in dp; 0 takes the size's own. */
    var leftIconSizeOverride = 0
    var title: CharSequence
        get() = text
        set(value) {
            text = value
        }
    var size = 1
        set(value) {
            field = value
            textSize = 11f + 2 * value
        }
    var fgColor: MNColor? = null
        set(value) {
            field = value
            value?.let { setTextColor(it.toColorInt(context)) }
        }
    var bgColor: MNColor? = null
        set(value) {
            field = value
            background = value?.let { color ->
                GradientDrawable().apply {
                    cornerRadius = 16 * resources.displayMetrics.density
                    setColor(color.toColorInt(context))
                }
            }
        }

    /** Paints a stripe of [color] on the right edge; null removes it. */
    fun setRightBorderColor(color: MNColor?) {
        rightBorderColor = color
    }

    /** Shows [badge]'s title; no badge empties the chip. */
    fun setBadgeModel(badge: BadgeModel?) {
        text = badge?.title?.get(context).orEmpty()
    }

    /** Loads the picture at [url] in front of the title; a blank url shows none. */
    fun setAvatarUrl(url: String) {
        avatarRequest?.dispose()
        if (url.isBlank()) {
            setCompoundDrawablesRelative(null, null, null, null)
            return
        }
        avatarRequest = MBApplication.getImageLoader().enqueue(ImageRequest.Builder(context).data(url).target { drawable: Drawable ->
            val px = ((if (leftIconSizeOverride > 0) leftIconSizeOverride else 12 + 4 * size) * resources.displayMetrics.density).toInt()
            drawable.setBounds(0, 0, px, px)
            setCompoundDrawablesRelative(drawable, null, null, null)
        }.build())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = rightBorderColor ?: return
        borderPaint.color = color.toColorInt(context)
        val stripe = 4 * resources.displayMetrics.density
        canvas.drawRect(width - stripe, 0f, width.toFloat(), height.toFloat(), borderPaint)
    }
}
