/*
 * Shows a group's title, one tappable name per member, and a line for the picked member below
 * them. Each populate rebuilds the names from the model. Tapping a name stores that member as the
 * pick and marks the model dirty. The pick line shows only while the picked member's id is
 * positive. The companion builds a group from a person's similar members.
 */
package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person
import com.syrino.android.databinding.ComponentPeopleGraphBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import people.PeopleGraphLambda

/**
 * A group of people (e.g. a directory segment): its title and one name per person. Tapping a name
 * picks that person, shown under the names; tapping the pick clears it.
 */
class PeopleGraphComponent(model: PeopleGraphComponentModel) : BaseComponent<PeopleGraphComponent, PeopleGraphComponentModel>(model) {

    private val binding by lazy { PeopleGraphLambda(this, 0)() as ComponentPeopleGraphBinding }

    override fun getLayoutResource() = R.layout.component_people_graph

    override fun onInitializeLayout(view: View) {
        binding.peopleGraphSelected.setOnClickListener { PeopleGraphLambda(this, 1)() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.peopleGraphTitle.text = model.title
        // Clears the names from the previous populate first, so repopulating never stacks a second
        // copy of each name.
        binding.peopleGraphMembers.removeAllViews()
        model.people.forEach { person ->
            binding.peopleGraphMembers.addView(TextView(viewContext).apply {
                text = person.fullName
                val padding = resources.getDimensionPixelSize(R.dimen.pixel_8dp)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    model.selectedPerson = person
                    model.markDirty()
                }
            })
        }
        val selected = model.selectedPerson
        // A pick whose id is 0 or below hides the line, but its text is still set on the next
        // line.
        binding.peopleGraphSelected.visibility = if (selected.id > 0) View.VISIBLE else View.GONE
        binding.peopleGraphSelected.text = viewContext.getString(R.string.people_graph_selected, selected.fullName)
    }

    companion object {
        /** The members like [person] ("People like …"). */
        @JvmStatic
        fun create(person: Person) = PeopleGraphComponent(PeopleGraphComponentModel().apply {
            // The title is built from the application context, since the component has no view yet
            // when it is created.
            title = MBApplication.getContext().getString(R.string.people_like, person.firstName)
            people = person.similarMembersList
        })
    }
}
