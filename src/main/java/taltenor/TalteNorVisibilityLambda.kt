/*
 * Provides the action that toggleVisibilityWithAction runs on a TalteNorComponent view, with mode
 * choosing what to refresh. Modes 0 and 1 set the left or right icon from the model. Mode 2
 * applies the model's badge to badgeFloat, and any other mode updates the remaining-character
 * counter and its color.
 */
package taltenor

import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

class TalteNorVisibilityLambda(val component: TalteNorComponent, val mode: Int) :
    (Any?) -> Unit
{
    fun setIconResource(value: ImageView) {
        when (mode) {
            0 -> component.leftIcon.setImageResource(component.model.leftIconResId)
            else -> component.rightIcon.setImageResource(component.model.rightIconResId)
        }
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                p1 as ImageView
                setIconResource(p1)
            }
            1 -> {
                p1 as ImageView
                setIconResource(p1)
            }
            2 -> {
                p1 as BadgeView
                component.badgeFloat.setBadgeModel(component.model.badge)
            }
            else -> {
                p1 as CustomTextView
                // Worked example: with an inputLimit of 200 and 185 characters typed, 15 remain, a
                // ratio of 0.075, so the counter uses color_17. With 30 remaining the ratio is
                // 0.15, so the counter keeps the grey or placeholder color.
                val remainingCharacters: Int = component.model.inputLimit - component.inputEditText.length()
                component.inputLimit.text = remainingCharacters.toString()

                // A remainder of zero or less gives a ratio of 0 and fails the remainingCharacters
                // > 0 test, so an exhausted limit falls back to the normal color rather than the
                // highlight.
                val usingCharPercentage = if (remainingCharacters > 0) remainingCharacters.toFloat() / component.model.inputLimit.toFloat() else 0f

                // Highlight the counter when at most a tenth of the limit remains
                val colorRes = if (remainingCharacters > 0 && usingCharPercentage <= 0.1f)
                    R.color.color_17
                else
                    ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)

                component.inputLimit.setTextColorRes(colorRes)
            }
        }
    }
}
