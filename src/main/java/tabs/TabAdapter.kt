/*
 * Hands the parent's tab items to a state-saving pager in which only the shown page is resumed;
 * count, page and title all index one tabItems list.
 */
package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/** The pages of [parent]'s tabs, made as the pager needs them. */
@Suppress("DEPRECATION")
class TabAdapter(private val parent: LegacyBaseTabbedParentFragment) :
    FragmentStatePagerAdapter(parent.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = parent.tabItems.size

    /**
     * Makes a fresh page per call.
     */
    override fun getItem(position: Int): Fragment = parent.tabItems[position].createPage()

    override fun getPageTitle(position: Int): CharSequence = parent.tabItems[position].title
}
