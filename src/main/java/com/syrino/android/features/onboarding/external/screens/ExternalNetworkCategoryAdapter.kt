/*
 * Backs a RecyclerView that shows a heading row followed by one check box per category, all built
 * in code without layout files. Row 0 is the heading, and every later row maps to the category one
 * place earlier. Ticking a box writes the choice into the shared category object, reports it, and
 * then rebinds the row.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory

/**
 * Lists [categories] under the heading [title], one check box each; ticking one toggles its
 * selection and hands it to [onSelectionChanged]. [recycler] is the list it fills.
 */
class ExternalNetworkCategoryAdapter(
    private val categories: List<SelectableCategory>,
    private val title: String,
    private val onSelectionChanged: MNConsumer<Any?>,
    private val recycler: RecyclerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One extra row for the heading, so three categories give four rows.
     */
    override fun getItemCount() = categories.size + 1

    /**
     * Type 0 is the heading TextView and type 1 a CheckBox; onCreateViewHolder builds the view
     * from this type.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(if (viewType == 0) TextView(parent.context) else CheckBox(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder.itemView as TextView).text = title
            return
        }
        // Row 3 shows categories[2], because row 0 is the heading.
        val category = categories[position - 1]
        (holder.itemView as CheckBox).apply {
            // The old listener is cleared before isChecked is set, so a recycled box does not fire
            // the previous category's handler while it is being rebound.
            setOnCheckedChangeListener(null)
            text = category.name
            isChecked = category.isSelected
            setOnCheckedChangeListener { _, checked ->
                category.isSelected = checked
                onSelectionChanged.accept(category)
                // The rebind is posted rather than run inside the checked-change callback, because
                // the RecyclerView may be in layout at that moment.
                recycler.post { notifyItemChanged(holder.bindingAdapterPosition) }
            }
        }
    }
}
