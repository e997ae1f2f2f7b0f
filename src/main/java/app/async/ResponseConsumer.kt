/*
 * Adapts one incoming value for each acceptThrows call, choosing the handling by the integer kind
 * fixed at construction, then hands the outcome to the wrapped consumer. Success kinds cast the
 * value to ListData, AiChatTextData, BundleData or Boolean and forward the list, its items, mapped
 * FeedCards, a first conversation or text. Error kinds cast to CommandError and mostly log it
 * through Timber before passing it on, though some replace it with an empty list or false. Kind 8
 * also updates LocationTracker, kind 9 turns an exception into a generic client error, and
 * unmatched kinds go to Conversations.onPageFetched.
 */
package app.async

import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.empty
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Shared consumer whose behaviour is selected by [kind]; it adapts a result or error
 * and forwards it to [consumer].
 */
class ResponseConsumer(val kind: Int, val consumer: MNConsumer<Any?>?) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch's cast fixes the type that kind expects, so a value of another type throws
     * ClassCastException here. Branches using consumer!! require a non-null consumer.
     */
    override fun acceptThrows(o: Any?) {
        when (kind) {
            // Kinds 0 and 1 forward the ListData object itself, not its items.
            0 -> {
                val listData = o as ListData<*>
                consumer!!.accept(listData)
            }
            1 -> {
                val listData = o as ListData<*>
                consumer!!.accept(listData)
            }
            2 -> {
                val listData = o as ListData<*>
                // An empty list yields a new ConversationData instead of failing on items[0].
                // Otherwise only the first item is used, so with three items just items[0] is
                // forwarded.
                val conversationData =
                        if (listData.items.isEmpty()) ConversationData() else listData.items[0] as ConversationData
                consumer!!.accept(conversationData)
            }
            3 -> {
                val data = o as AiChatTextData
                // Only the text field reaches the consumer, not the whole AiChatTextData.
                consumer!!.accept(data.text)
            }
            4 -> {
                val listData = o as ListData<*>
                // Kinds 4 and 5 build the same FeedCards from FeedData items in list order, and an
                // empty list forwards an empty list.
                val cards = listData.items.map { FeedCard.createFromFeedData(it as FeedData) }
                consumer!!.accept(cards)
            }
            5 -> {
                val listData = o as ListData<*>
                consumer!!.accept(listData.items.map { FeedCard.createFromFeedData(it as FeedData) })
            }
            6 -> {
                val listData = o as ListData<*>
                // Kinds 6 and 7 differ only by item type and factory: SearchResultData here,
                // PostData below.
                consumer!!.accept(listData.items.map { FeedCard.createFromSearchResultData(it as SearchResultData) })
            }
            7 -> {
                val listData = o as ListData<*>
                consumer!!.accept(listData.items.map { FeedCard.createFromPostData(it as PostData) })
            }
            8 -> {
                val bool = o as Boolean
                if (bool) {
                    // Location is switched on only when the tracker reports it off.
                    if (!LocationTracker.isEnabled) {
                        LocationTracker.enableLocation(true)
                    }

                    val googleApiClient =
                            MBApplication.getMainActivity().googleApiClient
                    // With no client from the main activity, the stored last location is left
                    // unchanged.
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation =
                                LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }

                // The flag is forwarded for both true and false, after any location work, and only
                // when consumer is non-null.
                consumer?.accept(bool)
            }
            9 -> {
                val e = o as Exception
                Timber.e(e)
                // The stored registration token is replaced before the error is reported.
                RegistrationIntentService.storeToken(String.empty())
                // The exception itself only goes to the log, and the consumer receives a
                // CommandError built from GENERIC_CLIENT_ERROR.
                consumer!!.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
            }
            10 -> {
                val error = o as CommandError
                // The loading dialog is closed before the consumer handles the error.
                LoadingDialog.close()
                consumer!!.accept(error)
            }
            // Kinds 11, 12 and 15 to 20 log the error and then pass it through
            // MNCallback.safeInvoke, while 13 and 14 forward it directly without logging.
            11 -> {
                val error = o as CommandError
                Timber.w("Failed to refresh the user data: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            12 -> {
                val error = o as CommandError
                Timber.e("Could not commit async changes: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            13 -> {
                val error = o as CommandError
                consumer!!.accept(error)
            }
            14 -> {
                val error = o as CommandError
                consumer!!.accept(error)
            }
            15 -> {
                val error = o as CommandError
                Timber.w("Failed to upload avatar image: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            16 -> {
                val error = o as CommandError
                Timber.w("Failed to upload background image: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            17 -> {
                val error = o as CommandError
                Timber.w("Failed to create introduction post: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            18 -> {
                val error = o as CommandError
                Timber.w("Failed to update introduction post: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            19 -> {
                val error = o as CommandError
                Timber.e("Failed to save user data: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            20 -> {
                val error = o as CommandError
                Timber.w("Failed to delete introduction post: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            21 -> {
                val error = o as CommandError
                Timber.e("Could not perform Live Space presence fetch: ${error.message}")
                // Kinds 21, 22 and 28 assert that consumer is non-null before calling safeInvoke.
                MNCallback.safeInvoke(consumer!!, error)
            }
            22 -> {
                val error = o as CommandError
                Timber.e("Could not perform member presence fetch: ${error.message}")
                MNCallback.safeInvoke(consumer!!, error)
            }
            23 -> {
                val listData = o as ListData<*>
                // Kinds 23 and 25 forward the items list, not the ListData wrapper.
                consumer!!.accept(listData.items)
            }
            24 -> {
                val error = o as CommandError
                Timber.w("Could not obtain bundle list: ${error.message}")
                // On failure, kinds 24 and 26 log a warning and deliver an empty list, so the
                // consumer receives a list rather than the CommandError.
                consumer!!.accept(ArrayList<Any?>())
            }
            25 -> {
                val listData = o as ListData<*>
                consumer!!.accept(listData.items)
            }
            26 -> {
                val error = o as CommandError
                Timber.w("Could not obtain host and moderator list: %s", error.message)
                consumer!!.accept(ArrayList<Any?>())
            }
            27 -> {
                val data = o as BundleData
                consumer!!.accept(data)
            }
            28 -> {
                val error = o as CommandError
                Timber.e("Could not fetch existing member conversation: ${error.message}")
                // After logging, the error is reduced to false, and the consumer never sees the
                // CommandError.
                MNCallback.safeInvoke(consumer!!, false)
            }
            else -> {
                // Any kind outside 0 to 28, including negative values, treats the value as a
                // conversation page and hands it with consumer to Conversations.onPageFetched.
                Conversations.onPageFetched(consumer, o as ListData<*>)
            }
        }
    }
}
