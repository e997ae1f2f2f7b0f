package com.syrino.android.app.navigation.builders

import app.navigation.actions.TagNavigationConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens the space a tag names ([spaceId]): fetches the space when it is not known yet, then
 * navigates to it, reporting success once the space screen is open or the failure.
 */
class TagNavigationBuilder(val spaceId: Long) : NavigationBuilder<TagNavigationBuilder>() {

    var space: OwnableSpace? = null

    override fun loadDependenciesAndLaunch() {
        if (space != null) return navigate()
        NetworkPresenter.getSpace(
            FragmentNavigator.getSubscriptionHandler(), spaceId, null, null,
            { TagNavigationConsumer(this, 0).accept(it) },
            { TagNavigationConsumer(this, 1).accept(it) }
        )
    }

    fun navigate() {
        sendNavigationCommand(NavigateToSpace(space!!.id, onSuccess = { onSuccess() }, onError = { onFailure(it) }))
    }
}
