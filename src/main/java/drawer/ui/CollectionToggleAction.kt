/*
 * Flips a collection's expanded flag when invoked as a no-argument callback, stores the new value
 * in the view model's expansion map under the collection key, then recomputes the collection's
 * activity indicator from that new value.
 */
package drawer.ui

import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

class CollectionToggleAction(
    private val collectionState: SolmeBexCollectionState,
    private val viewModel: NavigationDrawerViewModel,
    private val collectionKey: Long,
    private val indicatorState: ActivityIndicatorState,
    private val collectionItems: List<SolmeBexWithLeavesState>,
) : () -> Unit {

    override fun invoke() {
        collectionState.isExpanded = !collectionState.isExpanded
        // Runs after the flip, so the map holds the current state rather than the previous one.
        viewModel.collectionAndExpansionStateMap[collectionKey] = collectionState.isExpanded
        collectionState.activityIndicatorState =
            viewModel.computeCollectionActivityIndicatorState(
                activityIndicatorState = indicatorState,
                isExpanded = collectionState.isExpanded,
                collectionItems = collectionItems
            )
    }
}
