package com.syrino.android.ui.fragments.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.databinding.FragmentLegacyTabbedParentBinding
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.ui.fragments.MBFragment
import tabs.TabAdapter

/**
 * A screen of [tabItems] pages under a filter badge naming the page shown; tapping the badge picks
 * another. The pager and badge are set up once the view exists ([SwitchAction] 22), then
 * [onPopulateParent] lets the subclass fill the rest and [populated] turns true.
 */
abstract class LegacyBaseTabbedParentFragment : MBFragment() {
    lateinit var binding: FragmentLegacyTabbedParentBinding
    var tabAdapter: TabAdapter? = null
    var populated = false

    abstract val tabItems: List<TabItem>

    abstract fun onPopulateParent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLegacyTabbedParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SwitchAction(this, 22).run()
    }
}
