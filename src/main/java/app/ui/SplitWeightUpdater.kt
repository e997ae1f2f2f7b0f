/*
 * Writes all three column weights of a horizontal split container into one ConstraintSet, deriving
 * the left, center and right values from the model's single weight through ColumnWidth.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import kotlin.jvm.internal.Lambda

// Applies the column weights of the component's model to its left, center and right containers.
class SplitWeightUpdater(val component: HorizontalSplitContainerComponent) : Lambda<Unit>(1), (ConstraintSet) -> Unit {
    /**
     * The model's weight is read again for each of the three calls rather than once up front.
     */
    override fun invoke(constraintSet: ConstraintSet) {
        component.updateViewWeight(
            constraintSet, component.binding.leftComponentContainer, ColumnWidth.getLeftWeight(component.model.weight)
        )
        component.updateViewWeight(
            constraintSet, component.binding.centerComponentContainer, ColumnWidth.getCenterWeight(component.model.weight)
        )
        component.updateViewWeight(
            constraintSet, component.binding.rightComponentContainer, ColumnWidth.getRightWeight(component.model.weight)
        )
    }
}
