/*
 * Runs one of three follow-ups on a main container fragment, picking the branch from kind and
 * reading the single callback argument as that branch's type. Each branch casts the argument, so a
 * value of the wrong type, or null, makes acceptThrows throw.
 */
package app.deferred

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.ui.screens.PlaceholderFragment

import java.io.Serializable

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MainContainerHandler(
    val container: MainContainerFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    // kind 0: review prompt, kind 1: placeholder privacy policy flow, otherwise: deep link result
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                t as Boolean;
                if (!t) {
                    // activity is null once the fragment is detached, and then no prompt is shown.
                    container.activity?.let { AppReviewHelper.showPromptForReviewIfNecessary(it) }
                }
            }
            1 -> {
                t as PlaceholderFragment;
                val mainActivity: MainActivity = MBApplication.mainActivity
                // Collection is tied to the main activity's lifecycleScope, not the container's,
                // and each kind 1 call launches another collector.
                User.current().hasAcceptedStrictPrivacyPolicy
                    .onEach(PlaceholderPrivacyCollector(container, mainActivity, t))
                    .launchIn(mainActivity.lifecycleScope)
            }
            else -> container.handlePostInitialDestinationFlows(t as DeepLinkResult);
        }
    }
}
