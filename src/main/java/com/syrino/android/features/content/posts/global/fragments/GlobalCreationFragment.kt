package com.syrino.android.features.content.posts.global.fragments

import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/** Creating content from anywhere: choose what to create, then the space (searched in the header) it goes to. */
class GlobalCreationFragment : FullComponentFragment() {
    val fragmentModel = GlobalCreationFragmentModel()
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val selectedSpaceComponent = SpaceSelectedComponent(BaseComponentModel())

    override fun onSetupComponents() {
        addHeaderComponent(searchBarComponent)
    }

    fun handleFeatureSelected(feature: GlobalCreationFragmentModel.SelectableFeature) {
        Timber.d("Feature %s chosen", feature.type)
        fragmentModel.selectedFeature = feature
    }
}
