/*
 * Hosts the drawer's Compose body and turns the view model's side effects into Android actions.
 * The view model is scoped to the activity, so its state outlives this fragment's view.
 * onViewCreated starts collecting sideEffect in lifecycleScope, and onDestroyView cancels that
 * job. Each handled effect except ShowCustomLink calls its onComplete right after acting, while
 * the link case passes the effect to ChatCallbackDispatcher instead.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.UrlUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NavigationDrawerFragment : BasePageFragment() {

    /**
     * activityViewModels shares one instance with every fragment in the same activity, and the
     * factory lambda is used only when no instance exists yet.
     */
    private val viewModel: NavigationDrawerViewModel by activityViewModels { ViewModelFactoryProvider() }

    /**
     * Holds the collector started in onViewCreated so that onDestroyView can stop it.
     */
    private var collectJob: Job? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope lives as long as the fragment, not its view. Without this cancel, a
        // recreated view would add a second collector and each effect would run twice.
        collectJob?.cancel()
        collectJob = null
    }

    override fun onSetupComponents() {
        addBodyComponent {
            // The composable reads the same view model whose effects onViewCreated collects.
            NavigationDrawer(viewModel)
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        // Each new intent delivered to the fragment makes the view model reload the drawer's data.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // sideEffect is updated as a MutableStateFlow, so a new collector first receives the value
        // already held. An effect left there when the view was destroyed is therefore handled
        // again by the next view.
        collectJob = viewModel.sideEffect
            .onEach { sideEffect ->
                when (sideEffect) {
                    is SideEffect.ShowNetworkSwitcher -> {
                        // Switch to the switcher menu
                        drawerHost.switchToPage(DrawerPage.SWITCHER_MENU)
                        // onComplete is called only after the page switch has been requested.
                        sideEffect.onComplete()
                    }
                    is SideEffect.ShowNetworkDetailsDialog -> {
                        // Show the network details dialog
                        AboutNetworkFragment
                            .create(false, false)
                            .show()
                        // onComplete is called only after the dialog's show has been started.
                        sideEffect.onComplete()
                    }
                    is SideEffect.ShowCustomLink -> {
                        // Handle the URL click
                        UrlUtil.handleUrl(
                            sideEffect.linkUrl,
                            true,
                            true,
                            ChatCallbackDispatcher(26, this@NavigationDrawerFragment, sideEffect))
                    }
                    is SideEffect.GoLiveNetwork -> {
                        // Start the live broadcast as the caster
                        LiveBroadcastActivity.startForCaster(Network.current())
                        // Network.current() is read at the moment the effect is handled, not when
                        // the click happened.
                        sideEffect.onComplete()
                    }
                    is SideEffect.CloseTheDrawer -> {
                        // Close the drawer
                        drawerHost.closeDrawer()
                        // onComplete is called only after closeDrawer has been requested on the
                        // host.
                        sideEffect.onComplete()
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Returning false turns off scrolling for the body added in onSetupComponents.
     */
    override fun canBodyScroll(): Boolean = false

    /**
     * Always true, so the page is treated as valid whatever context it is shown in.
     */
    override fun isContextValid(): Boolean = true
}
