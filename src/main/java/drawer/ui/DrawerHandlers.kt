package drawer.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.async.Function1Consumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/** The network the drawer shows: the one the app works in. */
object NetworkRepositoryProvider : () -> Network {
    override fun invoke(): Network = Network.current()
}

/** Loads the spaces of a network for the drawer from the REST API. */
object SolmeBexRepositoryProvider : (Long, (List<SolmeBexData>) -> Unit) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(networkId: Long, onLoaded: (List<SolmeBexData>) -> Unit) {
        NetworkPresenter.getSpaces(null, networkId, Function1Consumer(0, onLoaded as (Any?) -> Unit) as MNConsumer<List<SolmeBexData>>, { Timber.w("Drawer: spaces not loaded: %s", it) })
    }
}

/** A space row with the rows nested under it. */
class SolmeBexWithLeavesState(val solmeBex: SolmeBexItemState, val leaves: List<SolmeBexItemState>)

/**
 * Completion of a side effect the drawer fragment carried out (kinds 3 custom link, 6 network
 * details, 9 go live): clears the effect so a new view does not run it again.
 */
class ViewModelActionLambda(private val viewModel: NavigationDrawerViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Timber.d("Drawer side effect %d done", kind)
        viewModel.resetSideEffect()
    }
}

/** Which drawer row sent a navigation command. */
enum class NavigationCommandTag {
    FEATURE_NAV_DISCOVERY,
    FEATURE_NAV_EVENTS,
    FEATURE_NAV_FEED,
    FEATURE_NAV_MEMBER_DIRECTORY,
}

/** Completion of a drawer row's navigation command: the drawer closes once the screen opened. */
class NavigationCommandCallback(
    private val viewModel: NavigationDrawerViewModel,
    private val tag: NavigationCommandTag,
) : (Boolean) -> Unit {
    override fun invoke(navigated: Boolean) {
        Timber.d("Drawer navigation %s: %s", tag, if (navigated) "opened" else "failed")
        if (navigated) viewModel.closeTheDrawer()
    }
}

/** Scrolls the drawer list to the row [index] the activity pill points at. */
class ActivityPillClickAction(
    private val index: Int,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { listState.animateScrollToItem(index) }
    }
}

/** Tags the activity pill so tests find it. */
object PillTestTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "More Activity Pill"
    }
}

/** Drawer actions the view model has not set up: they only log the tap. */
private open class UnsetClickHandler(private val name: String) : () -> Unit {
    override fun invoke() = Timber.d("Drawer: %s is not available", name)
}

object DefaultQuickCreateCollectionClickHandler : () -> Unit by UnsetClickHandler("quick create collection")
object DefaultQuickCreateSolmeBexClickHandler : () -> Unit by UnsetClickHandler("quick create space")
object DefaultPersonalSettingsClickHandler : () -> Unit by UnsetClickHandler("personal settings")
object DefaultNetworkSettingsClickHandler : () -> Unit by UnsetClickHandler("network settings")
object DefaultNetworkDetailsClickHandler : () -> Unit by UnsetClickHandler("network details")
object DefaultSwitchNetworkClickHandler : () -> Unit by UnsetClickHandler("switch network")
object DefaultGoLiveNetworkClickHandler : () -> Unit by UnsetClickHandler("go live")
