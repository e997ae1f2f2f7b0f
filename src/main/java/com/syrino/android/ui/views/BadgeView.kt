package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.models.view.BadgeModel

/** A small label chip; a space's chip carries the space colour as a stripe on its right edge ([setRightBorderColor]). */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomTextView(context, attrs) {

    private val borderPaint = Paint()

    private var rightBorderColor: MNColor? = null

    /** Paints a stripe of [color] on the right edge; null removes it. */
    fun setRightBorderColor(color: MNColor?) {
        rightBorderColor = color
        invalidate()
    }

    /** Shows [badge]'s title; no badge empties the chip. */
    fun setBadgeModel(badge: BadgeModel?) {
        text = badge?.title?.get(context).orEmpty()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = rightBorderColor ?: return
        borderPaint.color = color.toColorInt(context)
        val stripe = 4 * resources.displayMetrics.density
        canvas.drawRect(width - stripe, 0f, width.toFloat(), height.toFloat(), borderPaint)
    }
}
