package app.features.movepost

import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent

/**
 * Mode 0 builds the recycler, mode 1 the search bar and any other mode the title component.
 */
class MovePostComponentFactory(private val f: MovePostFragment, private val mode: Int) : () -> Any {
    /**
     * Each call builds a new component from the current fragmentModel. An unrecognised mode yields
     * the title component.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> RecyclerComponent(f.fragmentModel.recyclerModel)
            1 -> SearchBarComponent(f.fragmentModel.searchBarModel)
            else -> TitleComponent(f.fragmentModel.titleModel)
        }
    }
}
