package listeners

import android.view.View
import com.syrino.android.features.feed.screens.PostDetailActionRunner
import com.syrino.android.features.feed.screens.PostDetailFragment

/**
 * A tap on a screen's floating badge. Kind 5: the post detail screen's "TAP TO UPDATE" badge
 * reloads the post (which also hides the badge).
 */
class FloatingBadgeClickListener(val fragment: PostDetailFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        PostDetailActionRunner(fragment, 6).run()
    }
}
