package com.syrino.android.ui.overlays.tips

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

/** The view a tip points at: where it is on screen, and a way to draw it above the tip's dimming. */
class TipTarget(val view: View) {
    private fun location() = IntArray(2).also { view.getLocationInWindow(it) }

    val y: Float get() = location()[1].toFloat()
    val height: Int get() = view.height
    val targetCenterX: Float get() = location()[0] + view.width / 2f

    fun bringTargetViewFront() = view.bringToFront()
}

/**
 * A tip over the screen: the screen is dimmed except for a cutout around [tipTarget], [layout] (the
 * tip's bubble with its button) sits above or below it ([showBelowTarget]) and [pointer] points at
 * its centre.
 */
class TipWithButton(context: Context, val tipTarget: TipTarget, val showBelowTarget: Boolean) : FrameLayout(context) {
    val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = INVISIBLE }
    val pointer = View(context)
    private var cutout: RectF? = null
    private val dim = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val clear = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        addView(layout)
        addView(pointer)
    }

    /** Leaves [target]'s bounds undimmed. */
    fun setCutoutTarget(target: TipTarget) {
        val location = IntArray(2).also { target.view.getLocationInWindow(it) }
        cutout = RectF(location[0].toFloat(), target.y, location[0] + target.view.width.toFloat(), target.y + target.height)
        invalidate()
    }

    /** Puts the top of the tip's bubble at [y]. */
    fun setOverlayY(y: Float) {
        layout.y = y
        pointer.y = if (showBelowTarget) y else y + layout.height
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
        cutout?.let { canvas.drawRect(it, clear) }
    }
}
