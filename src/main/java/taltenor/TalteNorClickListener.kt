/*
 * Handles clicks on a TalteNorComponent. Mode 0 forwards the component to onErrorClick, but only
 * while the model is enabled and has error text. Any other mode clears the input field.
 */
package taltenor

import android.view.View
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.TalteNorComponent

class TalteNorClickListener(val component: TalteNorComponent, val mode: Int) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (component.model.isEnabled && component.model.hasErrorText) {
                    MNCallback.safeInvoke(component.onErrorClick, component)
                }
            }
            else -> {
                component.inputEditText.clear()
            }
        }
    }
}
