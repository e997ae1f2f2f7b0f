/*
 * Adapts one network result into what the wrapped callback expects, with the integer type choosing
 * the conversion. Error branches either pass the CommandError on through ConsumerChecks.deliver or
 * safeInvoke, or log it and send a fallback value. Success branches cast the parameter and forward
 * it or its items. An unknown type is treated as a search failure.
 */
package app.onboarding.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber
import checks.ConsumerChecks

// Forwards results and errors to [callback]; [type] selects how the value is handled.
class ResultCallbackConsumer(val type: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (type) {
            // Types 0, 1, 2 and 20 are identical and pass the error on under the "$onError" label.
            0 -> {
                val error = param as CommandError
                ConsumerChecks.deliver(callback, "\$onError", error, "it", error)
            }
            1 -> {
                val error = param as CommandError
                ConsumerChecks.deliver(callback, "\$onError", error, "it", error)
            }
            2 -> {
                val error = param as CommandError
                ConsumerChecks.deliver(callback, "\$onError", error, "it", error)
            }
            3 -> {
                val error = param as CommandError
                // Type 3 is like type 0 but uses the "$onFailure" label.
                ConsumerChecks.deliver(callback, "\$onFailure", error, "it", error)
            }
            // Passes only the list's items, not the ListData wrapper.
            4 -> callback.accept((param as ListData<*>).items)
            5 -> {
                val error = param as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                // A failed list fetch sends an empty list, so the caller sees no results instead
                // of an error; types 14, 15 and 17 do the same.
                callback.accept(ArrayList<Any?>())
            }
            6 -> {
                val error = param as CommandError
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", error.message)
                // An empty CustomerData takes the place of the failure.
                MNCallback.safeInvoke(callback, CustomerData())
            }
            7 -> {
                val error = param as CommandError
                Timber.e("Could not refresh user data: %s", error.message)
                // A failed refresh reaches the caller as false.
                MNCallback.safeInvoke(callback, false)
            }
            8 -> {
                param as CommandError
                // The loading dialog is closed before the caller hears false, so it does not stay
                // open after the failure.
                LoadingDialog.close()
                callback.accept(false)
            }
            9 -> {
                val error = param as CommandError
                Timber.d("Could not fetch tax data: %s", error.message)
                // Unlike the list branches, types 9 and 10 pass the error itself to the callback.
                MNCallback.safeInvoke(callback, error)
            }
            10 -> {
                val error = param as CommandError
                Timber.d("Could not fetch full bundle: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }
            11 -> callback.accept(param as PriceModel)
            12 -> callback.accept(param as LegacyButtonModel)
            13 -> callback.accept((param as ListData<*>).items)
            14 -> {
                val error = param as CommandError
                Timber.w("Could not obtain hosts list: %s", error.message)
                callback.accept(ArrayList<Any?>())
            }
            15 -> {
                val error = param as CommandError
                Timber.w("Could not obtain bundle list: ${error.message}")
                callback.accept(ArrayList<Any?>())
            }
            16 -> callback.accept((param as ListData<*>).items)
            17 -> {
                val error = param as CommandError
                Timber.w("Could not obtain bundle members list: %s", error.message)
                callback.accept(ArrayList<Any?>())
            }
            // Type 18 passes the whole ListData, while types 4, 13 and 16 pass only its items.
            18 -> callback.accept(param as ListData<*>)
            19 -> {
                val error = param as CommandError
                // Same as type 3 except that the value is labelled "error" instead of "it".
                ConsumerChecks.deliver(callback, "\$onFailure", error, "error", error)
            }
            20 -> {
                val error = param as CommandError
                ConsumerChecks.deliver(callback, "\$onError", error, "it", error)
            }
            // Types 21 to 27 use safeInvoke, while types 11 and 12 call accept directly.
            21 -> MNCallback.safeInvoke(callback, param as LegacyButtonComponent)
            22 -> MNCallback.safeInvoke(callback, param as LegacyButtonComponent)
            23 -> MNCallback.safeInvoke(callback, param as BadgeModel)
            24 -> MNCallback.safeInvoke(callback, param as BadgeModel)
            25 -> MNCallback.safeInvoke(callback, param as BadgeModel)
            26 -> MNCallback.safeInvoke(callback, param as LegacyButtonComponent)
            27 -> MNCallback.safeInvoke(callback, param as LegacyButtonComponent)
            // Type 28 is search success; every other value, negatives included, casts the
            // parameter to CommandError and reports a search failure.
            28 -> SearchResults.onSuccess(callback, param as ListData<*>)
            else -> SearchResults.onFailure(callback, param as CommandError)
        }
    }
}
