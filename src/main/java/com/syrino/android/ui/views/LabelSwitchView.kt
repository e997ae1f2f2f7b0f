package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.profile.screens.SwitchAction

/**
 * A label beside an on/off switch. Tapping the switch proposes the other state to
 * [toggleResponder], which may veto it; an accepted toggle is told to [toggleCallback] and to the
 * view's click listener (the [SwitchAction] default branch does this).
 */
class LabelSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Decides whether the proposed state may be taken. */
    fun interface ToggleResponder {
        fun accept(newValue: Boolean, view: LabelSwitchView): Boolean
    }

    val label = TextView(context)
    // No on/off words on the thumb (the switch has none to lay out).
    private val switch = SwitchCompat(context).apply { showText = false }

    var toggled = false
        private set
    var toggleResponder: ToggleResponder? = null
    var toggleCallback: MNBiConsumer<Boolean, LabelSwitchView>? = null

    init {
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        // The switch itself does not flip: the toggle goes through the responder first.
        switch.setOnClickListener {
            switch.isChecked = toggled
            SwitchAction(this, -1).run()
        }
    }

    /** Shows [on] without asking the responder or telling anyone. */
    fun setToggle(on: Boolean) {
        toggled = on
        switch.isChecked = on
    }
}
