/*
 * Builds the drawer's network switcher from the networks AppConfig has saved. Each network becomes
 * a menu row in networkList: a tap switches to that network and a long press removes it. An "Add a
 * network" row sits under the list. The rows are built once, in onSetupComponents, when
 * BasePageFragment creates the view, and renderAndPopulate redraws the list later.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.chat.fragments.ChatScrollCallback
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * The drawer's network switcher: the saved networks ([networkList]; tap to switch, long-press to
 * remove) and "Add a network", which starts the onboarding chooser.
 */
class SwitcherPageFragment : BasePageFragment() {
    val networkList: ContainerComponent = ContainerComponent.create()

    override fun onSetupComponents() {
        for (network in AppConfig.getSavedNetworks()) {
            val model = MenuItemModel(network.name)
            val item = MenuItemComponent(model)
            model.onClick = MNConsumer {
                // The row is marked busy before the switch starts. App.switchToNetwork then hands
                // its result, with this row's model, to ChatCallbackDispatcher 27.
                model.markBusy()
                App.switchToNetwork(this, network.id, MNConsumer { done -> ChatCallbackDispatcher(27, this, model).accept(done) })
            }
            model.onLongClick = MNConsumer { removeNetwork(network, item) }
            networkList.addChild(item)
        }
        // The container's view is added after the loop, so every saved network row sits above the
        // add row.
        body.addView(networkList.createView(body))
        val add = MenuItemModel(getString(R.string.add_network))
        add.onClick = MNConsumer { ChatScrollCallback(this, 1).accept(null, null, null) }
        // The add row gets the R.id.add_network id, so it can be found by id.
        body.addView(MenuItemComponent(add).createView(body).also { it.id = R.id.add_network })
    }

    /** Forgets [network] on this device, then drops its [item] ([ChatCallbackDispatcher] 28). */
    private fun removeNetwork(network: Network, item: MenuItemComponent) {
        LoadingDialog.showDark()
        // The network is dropped from the saved list before the dispatcher runs. A success result
        // is built here and passed straight on, not waited for from the server.
        AppConfig.removeSavedNetwork(network.id)
        ChatCallbackDispatcher(28, this, item).accept(AppSessionResult.success())
    }

    /** Redraws the network list. */
    fun renderAndPopulate() = networkList.renderAndPopulate()

    override fun canBodyScroll() = true

    override fun isContextValid() = true
}
