package app.deferred

import app.dispatch3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.screens.PlaceholderFragment
import timber.log.Timber

/**
 * Follows the member's strict-privacy acceptance while [placeholder] stands in the main
 * [container]: not accepted, the [StrictPrivacyPopup] is shown over [activity] (once); accepted,
 * the popup closes and the placeholder gives way to the remembered (sticky) destination ([DispatchedAction] 1)
 * or else the network's landing space ([DispatchedAction] 0).
 */
class PlaceholderPrivacyCollector(
    private val container: MainContainerFragment,
    private val activity: MainActivity,
    private val placeholder: PlaceholderFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(accepted: Boolean) {
        val manager = activity.supportFragmentManager
        val popup = manager.findFragmentByTag(POPUP_TAG) as? StrictPrivacyPopup
        if (!accepted) {
            if (popup == null && !manager.isStateSaved) StrictPrivacyPopup().show(manager, POPUP_TAG)
            return
        }
        Timber.d("Strict privacy policy accepted, leaving the placeholder")
        popup?.dismissAllowingStateLoss()
        if (!placeholder.isAdded) return
        container.childFragmentManager.beginTransaction().remove(placeholder).commitAllowingStateLoss()
        // The destination remembered from the member's last visit (DispatchedAction 1), else the network's
        // landing space: a host's green room, else its first feature, else its feed; a failure reloads.
        val sticky = JsonConverter.deserializeStickyNavigationDestination(SharedPrefUtil.getString(SharedPrefsConfig.getStickyNavigationDestinationKey()))
        if (sticky != null) DispatchedAction(1, sticky, container, MNAction {}, SwitchedConsumer(11, container, container)).run()
        else DispatchedAction(0, Network.current(), container, MNAction {}, SwitchedConsumer(11, container, container)).run()
    }

    private companion object {
        const val POPUP_TAG = "StrictPrivacyPopup"
    }
}
