/*
 * Dispatches one callback result to a fixed handler chosen by ci, which is set at construction and
 * kept in a Serializable class. Many branches only cast the argument, so a result of the wrong
 * type throws ClassCastException. The others log the result or work on shared singletons such as
 * LocationTracker and LoadingDialog, refresh FCM registration, or open AI chat screens. Nothing is
 * returned.
 */
package callbacks

import app.actions2.AppActionRunner
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.extensions.redact
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class ResultConsumer(val ci: Int) : MNConsumer<Any>, Serializable {

    // Branches that only cast the argument ignore the result they receive.
    override fun acceptThrows(param: Any) {
        when(ci) {
            0 -> {
                param as CommandError
            }
            1 -> {
                param as CommandError
            }
            2 -> {
                param as CommandError
            }
            3 -> {
                param as CommandError
            }
            4 -> {
                param as List<*>
            }
            5 -> {
                param as CommandError
            }
            6 -> {
                // The cast fails unless param is a Boolean, and the flag is only logged.
                Timber.d("Handle URL Success: %s", param as Boolean)
            }
            7 -> {
                // Logs the error's throwable rather than its message.
                Timber.d((param as CommandError).throwable)
            }
            8 -> {
                Timber.d("Default Error Handler Invoked. Error: %s", (param as CommandError).message)
            }
            9 -> {
                param as DeepLinkResult
            }
            10 -> {
                param as DeepLinkResult
            }
            11 -> {
                // Marks new events before checking for live ones on the space's event feature.
                val eventFeature: Event = (param as OwnableSpace).eventFeature
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }
            12 -> {
                param as CommandError
            }
            13 -> {
                param as CommandError
            }
            14 -> {
                param as CommandError
            }
            15 -> {
                // Reads the fused last location only when param is true and the main activity has
                // a GoogleApiClient. Otherwise LocationTracker.lastLocation keeps its previous
                // value.
                if (param as Boolean) {
                    val googleApiClient: GoogleApiClient? = MBApplication.getMainActivity().googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation =
                            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }

            }
            // Same handling as branch 15.
            16 -> {
                if (param as Boolean) {
                    val googleApiClient: GoogleApiClient? = MBApplication.getMainActivity().googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation =
                            LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }

            }
            17 -> {
                param as CommandError
            }
            18 -> {
                param as CommandError
            }
            19 -> {
                Timber.d("Refresh Completed: %s", param as Boolean)
                // The loading dialog closes whatever the refresh flag is.
                LoadingDialog.close()
            }
            20 -> {
                param as CommandError
            }
            21 -> {
                param as CommandError
            }
            22 -> {
                param as CommandError
            }
            23 -> {
                param as String
                // The token is logged only through redact(), not raw.
                Timber.d("FCM Registration Token: ${param.redact()}")
                // The update's outcome goes to ResultConsumer(25), whose branch only casts a
                // CommandError.
                RegistrationIntentService.updateFCMInstallation(param, AppActionRunner(22), ResultConsumer(25))

                // Subscribes to every topic in RegistrationIntentService.topics right after
                // requesting the update, without checking its outcome here.
                for (topic in RegistrationIntentService.topics) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                }
            }
            24 -> {
                Timber.d("Failed to complete token refresh: ${(param as Exception).message}")
            }
            25 -> {
                param as CommandError
            }
            26 -> {
                // Closes the loading dialog before the error toast is shown.
                LoadingDialog.close()
                ToastUtil.showError(param as CommandError)
            }
            27 -> {
                param as CommandError
            }
            28 -> {
                param as NavigationButtonModel
                Timber.d("Starting Chat Completion...")
                // The NavigationButtonModel is only type-checked and is not passed to the
                // fragment.
                AiChatCompletionFragment().show()
            }
            else -> {
                param as NavigationButtonModel
                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }
        }
    }
}
