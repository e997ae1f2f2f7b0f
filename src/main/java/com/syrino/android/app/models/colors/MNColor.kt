package com.syrino.android.app.models.colors

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syrino.android.R

/**
 * A colour of the app's palette: either a colour resource (resolved against a context when painted)
 * or a fixed ARGB value. The named palette entries are the colours the screens paint with.
 */
class MNColor private constructor(
    @ColorRes val resId: Int,
    @ColorInt private val argb: Int?,
    private val alpha: Float = 1f
) {
    /** The ARGB value of this colour in [context], with its alpha applied. */
    @ColorInt
    fun toColorInt(context: Context): Int {
        val base = argb ?: ContextCompat.getColor(context, resId)
        if (alpha >= 1f) return base
        val a = Math.round(((base ushr 24) and 0xFF) * alpha)
        return (a shl 24) or (base and 0x00FFFFFF)
    }

    /** The ARGB value of this colour on [fragment]'s screen. */
    @ColorInt
    fun get(fragment: Fragment): Int = toColorInt(fragment.requireContext())

    /** The same colour at a quarter of its opacity. */
    fun toQuarterTransparent(): MNColor = MNColor(resId, argb, alpha * 0.25f)

    override fun equals(other: Any?) =
        other is MNColor && other.resId == resId && other.argb == argb && other.alpha == alpha

    override fun hashCode() = (resId * 31 + (argb ?: 0)) * 31 + alpha.hashCode()

    companion object {
        fun fromRes(@ColorRes resId: Int) = MNColor(resId, null)
        fun fromArgb(@ColorInt argb: Int) = MNColor(0, argb)

        val black = fromRes(R.color.black)
        val white = fromRes(R.color.white)
        val black_alpha0 = fromRes(R.color.black_alpha0)
        val grey_1 = fromRes(R.color.grey_1)
        val grey_2 = fromRes(R.color.grey_2)
        val grey_3 = fromRes(R.color.grey_3)
        val grey_4 = fromRes(R.color.grey_4)
        val grey_6 = fromRes(R.color.grey_6)
        val grey_7 = fromRes(R.color.grey_7)
        val grey_8 = fromRes(R.color.grey_8)
        val color_5 = fromRes(R.color.color_5)
        val placeholder = fromRes(R.color.placeholder)
        val semantic_placeholder = fromRes(R.color.semantic_placeholder)
        val textPrimaryColor = fromRes(R.color.text_primary)
        val textSecondaryColor = fromRes(R.color.text_secondary)
        val iconColor = fromRes(R.color.icon)
        val iconMutedColor = fromRes(R.color.icon_muted)
        val iconEmphasisColor = fromRes(R.color.icon_emphasis)
        val iconSuccessColor = fromRes(R.color.icon_success)
        val fillColor = fromRes(R.color.fill)
        val fillSecondaryColor = fromRes(R.color.fill_secondary)
        val fillSelectedColor = fromRes(R.color.fill_selected)
        val fillSuccessSubtleColor = fromRes(R.color.fill_success_subtle)
        val borderColor = fromRes(R.color.border)
    }
}
