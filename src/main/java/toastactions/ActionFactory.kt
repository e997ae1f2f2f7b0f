package toastactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.screens.SavedPostsFragment
import java.io.Serializable

/** The action a toast runs when tapped; [kind] 21 (and any other) opens the saved posts. */
class ActionFactory(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        SavedPostsFragment.create().show()
    }
}
