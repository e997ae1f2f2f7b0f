/*
 * Works on a people graph component by a fixed mode and returns Any, so a caller must cast the
 * result to the binding or accept Unit.
 */
package people

import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentPeopleGraphBinding
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponentModel

// Mode 0 binds the component's view; any other mode clears the selected person.
internal class PeopleGraphLambda(
    val component: PeopleGraphComponent,
    val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        when (mode) {
            0 -> return ComponentPeopleGraphBinding.bind(component.rootView)
            else -> {
                (component.model as PeopleGraphComponentModel).selectedPerson = MemberData()
                // Marking dirty comes after the selection is replaced with a blank MemberData, not
                // with null.
                component.model.markDirty()
                return Unit
            }
        }
    }
}
