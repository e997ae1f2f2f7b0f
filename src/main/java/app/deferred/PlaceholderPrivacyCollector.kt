package app.deferred

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.screens.PlaceholderFragment
import timber.log.Timber

/**
 * Follows the member's strict-privacy acceptance while [placeholder] stands in the main
 * [container]: not accepted, the [StrictPrivacyPopup] is shown over [activity] (once); accepted,
 * the popup closes and the placeholder gives way to the network's landing space
 * ([MainContainerFragment.navigateToLanding]).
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
        // The landing space's screen takes the placeholder's place in the container.
        container.navigateToLanding()
    }

    private companion object {
        const val POPUP_TAG = "StrictPrivacyPopup"
    }
}
