package com.syrino.android.ui.utils

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNAction
import androidx.annotation.AnimRes
import android.view.animation.AnimationUtils
import android.view.animation.Animation
import android.view.View
import androidx.fragment.app.FragmentTransaction

/** Transitions the app's screens and views run with. */
object AnimationHelper {
    /** Plays the animation [animRes] on [view] over [durationMs], then runs [onEnd]. */
    @JvmStatic
    fun runAnimation(view: View, onEnd: MNAction, @AnimRes animRes: Int, durationMs: Long) {
        val animation = AnimationUtils.loadAnimation(view.context, animRes).apply {
            duration = durationMs
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit
                override fun onAnimationRepeat(animation: Animation) = Unit
                override fun onAnimationEnd(animation: Animation) = MNCallback.safeInvoke(onEnd)
            })
        }
        view.startAnimation(animation)
    }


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

    /** Shows [view], fading it in over [duration] ms. */
    @JvmStatic
    fun fadeIn(duration: Long, view: View) {
        view.animate().cancel()
        if (view.visibility != View.VISIBLE) view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }

    @JvmStatic
    fun fadeIn(view: View) = fadeIn(FADE_MS, view)

    @JvmStatic
    /** Makes [view] transparent so a following [fadeIn] starts from nothing. */
    fun fadeInSetup(view: View) {
        view.alpha = 0f
    }

    /** Fades [view] out over [duration] ms, then hides it (it keeps its space). */
    @JvmStatic
    fun fadeOut(duration: Long, view: View) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.INVISIBLE }.start()
    }

    @JvmStatic
    fun fadeOut(view: View) = fadeOut(FADE_MS, view)

    private const val FADE_MS = 200L
}
