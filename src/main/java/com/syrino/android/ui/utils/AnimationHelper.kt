package com.syrino.android.ui.utils

import androidx.fragment.app.FragmentTransaction

/** Transitions the app's screens and views run with. */
object AnimationHelper {

    /** Sets a screen transition on [transaction]: 1 a fade, any other a slide. */
    @JvmStatic
    fun setFragmentAnimation(transaction: FragmentTransaction, animation: Int) {
        when (animation) {
            1 -> transaction.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out
            )
            else -> transaction.setCustomAnimations(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
        }
    }
}
