package com.syrino.android.features.drawer.pages

import com.syrino.android.features.feed.screens.FeedCommandHandler
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import com.syrino.android.features.indicators.api.IndicatorsRepository
import drawer.ui.CollectionToggleAction
import drawer.ui.CreateSolmeBexCommandCoroutine
import drawer.ui.FeatureNavigationAction
import drawer.ui.NavigateFromFeatureAction
import drawer.ui.SolmeBexWithLeavesState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The navigation drawer's data and actions: loads the current network (name, images, links) and
 * its spaces by collection into [state], sends navigation commands on [messageBus], and hands the
 * fragment [sideEffect]s to carry out.
 */
class NavigationDrawerViewModel(
    private val networkProvider: () -> Network,
    private val spacesProvider: (Long, (List<SolmeBexData>) -> Unit) -> Unit,
    private val solmeBex: SolmeBex.Companion,
    private val indicators: IndicatorsRepository,
    val messageBus: Message.Bus<NavigationCommand>,
) : ViewModel() {

    val state = NavigationDrawerState()

    val mutableSideEffect = MutableStateFlow<SideEffect>(SideEffect.None)

    /** What the fragment should do next; [SideEffect.None] when nothing. */
    val sideEffect: MutableStateFlow<SideEffect>
        get() = mutableSideEffect

    /** Whether each collection (by id) was left open, kept across reloads. */
    val collectionAndExpansionStateMap = mutableMapOf<Long, Boolean>()

    init {
        state.networkDetailsClickHandler = NetworkDetailsClickHandler(this)
        // Opens SettingsRootFragment, then closes the drawer over it.
        state.personalSettingsClickHandler = { FeedCommandHandler(0).accept(NavigationButtonModel()); closeTheDrawer() }
        state.goLiveNetworkClickHandler = GoLiveNetworkClickHandler(this)
        state.switchNetworkClickHandler = { sideEffect.value = SideEffect.ShowNetworkSwitcher(::resetSideEffect) }
        state.quickCreateSolmeBexClickHandler = { MBApplication.scope.launch(block = CreateSolmeBexCommandCoroutine(this)) }
    }

    /** Loads the drawer's data again from the server. */
    fun refresh() {
        val network = networkProvider()
        NetworkPresenter.getNetwork(null, network.id, { show(it) }, { Timber.w("Drawer: network %d not loaded: %s", network.id, it) })
        spacesProvider(network.id) { showSpaces(it) }
    }

    private fun show(data: NetworkData) {
        state.networkName = MNString.fromString(data.name.orEmpty())
        state.networkAvatarUrl = data.avatarUrl.orEmpty()
        state.networkBannerUrl = data.bannerUrl.orEmpty()
        state.isBannerEnabled = state.networkBannerUrl.isNotBlank()
        state.isGoLiveNetworkEnabled = true
        state.isNetworkSwitchEnabled = true
        val network = Feature(data.id)
        state.globalFeatures.clear()
        FEATURES.forEach { (kind, label) ->
            state.globalFeatures += GlobalFeatureState(MNString.fromStringRes(label), NavigateFromFeatureAction(this, network, kind))
        }
        state.linkItems.clear()
        data.customLinks.orEmpty().forEach {
            state.linkItems += LinkItemState(MNString.fromString(it.label), ShowCustomLinkClickHandler(this, it))
        }
    }

    private fun showSpaces(spaces: List<SolmeBexData>) {
        state.solmeBexCollections.clear()
        spaces.groupBy { it.collectionId }.forEach { (id, members) ->
            val items = members.map { data ->
                val space = solmeBex.from(data)
                SolmeBexItemState(space.id, MNString.fromString(space.name)).apply {
                    activityIndicatorState = indicators.stateOf(space.id)
                    // A direct lambda: t_2, which holds this click, calls library members no served version has.
                    clickHandler = { sendNavigationCommand(NavigateToSpace(space.id, onComplete = { if (it) closeTheDrawer() })) }
                }
            }
            val collection = SolmeBexCollectionState(id, MNString.fromString(members.first().collectionName.orEmpty()), items)
            collection.isExpanded = collectionAndExpansionStateMap[id] ?: true
            val leaves = items.map { SolmeBexWithLeavesState(it, emptyList()) }
            collection.activityIndicatorState = computeCollectionActivityIndicatorState(ActivityIndicatorState.NONE, collection.isExpanded, leaves)
            collection.toggleClickHandler = CollectionToggleAction(collection, this, id, ActivityIndicatorState.NONE, leaves)
            state.solmeBexCollections += collection
        }
    }

    /**
     * The dot a collection header shows: an open collection shows only its own, since its spaces
     * show theirs; a closed one also shows that any of its spaces (or their leaves) has activity.
     */
    fun computeCollectionActivityIndicatorState(
        activityIndicatorState: ActivityIndicatorState,
        isExpanded: Boolean,
        collectionItems: List<SolmeBexWithLeavesState>,
    ): ActivityIndicatorState {
        if (isExpanded || activityIndicatorState != ActivityIndicatorState.NONE) return activityIndicatorState
        val active = collectionItems.any { item ->
            (listOf(item.solmeBex) + item.leaves).any { it.activityIndicatorState != ActivityIndicatorState.NONE }
        }
        return if (active) ActivityIndicatorState.NEW_ACTIVITY else ActivityIndicatorState.NONE
    }

    /** Sends [command] on the navigation bus. */
    /** The network-wide feature [slug] came on screen: the drawer marks it as the one shown. */
    fun onGlobalFeatureResumed(slug: String) {
        state.selectedGlobalFeature = slug
    }

    fun sendNavigationCommand(command: NavigationCommand) {
        // The app scope, not viewModelScope: the served lifecycle jars disagree on ViewModel.getTag.
        messageBus.send(command, MBApplication.scope)
    }

    /** Asks the fragment to close the drawer, then to carry out [next] if given. */
    fun closeTheDrawer(next: SideEffect? = null) {
        // A direct lambda: t_2 (kind 9), which holds this, calls library members no served version has.
        sideEffect.value = SideEffect.CloseTheDrawer { if (next != null) mutableSideEffect.value = next else resetSideEffect() }
    }

    /** Clears the side effect once carried out. */
    fun resetSideEffect() {
        mutableSideEffect.value = SideEffect.None
    }

    /** Builds the drawer's view model from the app's repositories and navigation bus. */
    class Factory(
        private val networkProvider: () -> Network,
        private val spacesProvider: (Long, (List<SolmeBexData>) -> Unit) -> Unit,
        private val solmeBex: SolmeBex.Companion,
        private val indicators: IndicatorsRepository,
        private val navigationBus: Message.Bus<NavigationCommand>,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NavigationDrawerViewModel(networkProvider, spacesProvider, solmeBex, indicators, navigationBus) as T
    }

    private companion object {
        val FEATURES = listOf(
            FeatureNavigationAction.FEED to R.string.drawer_feed,
            FeatureNavigationAction.EVENTS to R.string.drawer_events,
            FeatureNavigationAction.DISCOVERY to R.string.drawer_discovery,
            FeatureNavigationAction.MEMBER_DIRECTORY to R.string.drawer_members,
        )
    }
}
