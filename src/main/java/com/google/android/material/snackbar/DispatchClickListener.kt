/*
 * Click listener whose kind 20 builds a small dialog with one action per tab of a tabbed screen;
 * picking an action moves the pager to that tab and relabels the filter badge with its title. Any
 * other kind only logs a warning.
 */
package com.google.android.material.snackbar

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import timber.log.Timber

/**
 * Click listeners selected by [kind]: 20 is a tabbed screen's filter badge ([target] the screen,
 * [view] its badge), which offers the tabs and shows the chosen one.
 */
class DispatchClickListener(val kind: Int, val target: Any, val view: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            20 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                val badge = view as BadgeView
                val builder = SmallDialogBuilder()
                // Each action captures its own index and title, so picking the third tab sets
                // currentItem to 2.
                fragment.tabItems.forEachIndexed { index, tab ->
                    builder.addAction(ActionWithTitle(MNString.fromString(tab.title), MNAction {
                        fragment.binding.noSwipeTabPager.currentItem = index
                        // The badge changes only once the user picks a tab.
                        badge.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(tab.title)))
                    }))
                }
                // The dialog is shown only after every tab's action has been added.
                builder.show()
            }
            else -> Timber.w("No click handler of kind %d", kind)
        }
    }
}
