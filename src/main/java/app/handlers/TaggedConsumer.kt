/*
 * Dispatches each received value according to the branch number fixed at construction. Each branch
 * casts the value to the type it expects, then passes it to the stored handler, either directly or
 * through a helper that also receives the handler. Most branches expect a CommandError, and many
 * of them log it with Timber before forwarding it through MNCallback.safeInvoke. Other branches do
 * the following: drop files that are not images, build and store a feed card, wrap text in a bug
 * attachment, or show an error dialog before the handler runs.
 */
package app.handlers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.utils.DialogUtil
import util.MessageFormatter
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer shared by several callbacks; [branch] selects how the received value
 * is forwarded to [handler].
 */
class TaggedConsumer(val branch : Int, val handler : MNConsumer<*>?) : MNConsumer<Any?>, Serializable {
    /**
     * The caller must pass the value type that the current branch casts to; any other type fails
     * the cast with ClassCastException before the handler is reached.
     */
    override fun acceptThrows(data : Any?) {
        // Each arm compares branch for equality, so the order of the arms does not matter.
        when (branch) {
            28 -> {
                val t = data as CommandError
                Timber.e("Could not save post: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }

            0 -> {
                // The handler and error go to Conversations.onFetchError, and that helper decides
                // how the handler is used.
                Conversations.onFetchError(handler.typed(), data as CommandError)
            }
            1 -> {
                // The value arrives wrapped in MNOptional. An empty optional, or a LocalFileInfo
                // whose isImage is false, produces no handler call.
                val file = (data as MNOptional<*>).value as LocalFileInfo?
                if (file != null && file.isImage) {
                    MNCallback.safeInvoke(handler as MNConsumer<Any?>, file)
                }
            }
            2 -> {
                // This branch filters exactly as branch 1 does.
                val file = (data as MNOptional<*>).value as LocalFileInfo?
                if (file != null && file.isImage) {
                    MNCallback.safeInvoke(handler as MNConsumer<Any?>, file)
                }
            }
            3 -> {
                // Branches 3 and 4 pass the handler untyped through typed() to Gifs, for a fetched
                // GIF and for a fetch error respectively.
                Gifs.onGifFetched(handler.typed(), data as TenorGifData)
            }
            4 -> {
                Gifs.onGifFetchError(handler.typed(), data as CommandError)
            }
            5 -> {
                val e = data as CommandError
                // reportError gets the handler, a label string and the error twice, in the third
                // and fifth positions; branches 6 and 8 are identical, and branch 26 differs only
                // in the fourth argument.
                MessageFormatter.reportError(handler.typed(), "\$onError", e, "error", e)
            }
            6 -> {
                val e = data as CommandError
                MessageFormatter.reportError(handler.typed(), "\$onError", e, "error", e)
            }
            7 -> {
                val list = data as ListData<*>
                // An empty list sends String.empty() to the handler. Otherwise the items are
                // copied into a new ArrayList under an unchecked cast to strings, and the handler
                // receives whatever showAppropriateDialog returns.
                if (list.isEmpty()) {
                    (handler as MNConsumer<Any?>).accept(String.empty())
                } else {
                    (handler as MNConsumer<Any?>).accept(
                            MembersNotMentionedPopup.showAppropriateDialog(ArrayList(list.items as List<String>)))
                }
            }
            8 -> {
                val e = data as CommandError
                MessageFormatter.reportError(handler.typed(), "\$onError", e, "error", e)
            }
            9 -> {
                // Branches 9 through 17 and 27 follow this pattern of logging and forwarding
                // through safeInvoke, changing only the message; branch 15 logs at debug level
                // instead of error.
                val t = data as CommandError
                Timber.e("Target comment fetch failure: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            10 -> {
                val t = data as CommandError
                Timber.e("Default comment thread fetch failure ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            11 -> {
                val t = data as CommandError
                Timber.e("Root comments fetch failure: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            12 -> {
                val t = data as CommandError
                Timber.e("Children comments fetch failure: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            13 -> {
                val t = data as CommandError
                Timber.e("Children comments fetch failure: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            14 -> {
                val t = data as CommandError
                Timber.e("Delete comment failed: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            15 -> {
                val t = data as CommandError
                Timber.d("Request to validate member IDs for mention failed: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            16 -> {
                val t = data as CommandError
                Timber.e("Targeted comment thread fetch failure: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            17 -> {
                val t = data as CommandError
                Timber.e("Failed to fetch child thread: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            // Only the component cast is checked at runtime; the handler's generic type is erased,
            // so it is not verified.
            18 -> {
                (handler as MNConsumer<ProgressButtonComponent>).accept(data as ProgressButtonComponent)
            }
            19 -> {
                (handler as MNConsumer<LegacyButtonComponent>).accept(data as LegacyButtonComponent)
            }
            20 -> {
                (handler as MNConsumer<Any?>).accept(
                        BugAttachment.createTextFile("DB_Logs.txt", data as String))
            }
            21 -> {
                // The error is forwarded with no logging.
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, data as CommandError)
            }
            22 -> {
                // The dialog is shown first, then the handler gets the same error by a direct
                // accept rather than through safeInvoke; branch 23 is identical.
                DialogUtil.showError(data as CommandError)
                (handler as MNConsumer<Any?>).accept(data)
            }
            23 -> {
                DialogUtil.showError(data as CommandError)
                (handler as MNConsumer<Any?>).accept(data)
            }
            24 -> {
                // The event becomes a post card, is stored in the feed, and the handler receives that
                // same card.
                val eventData = data as EventData
                // The handler's card is the same object stored in the feed, so later changes
                // through either reference affect both.
                val card = PostCard.create(eventData)
                Feed.storeCard(card, false)
                (handler as MNConsumer<Any?>).accept(card)
            }
            25 -> {
                // This follows branch 24, but the card is built from PostData instead of
                // EventData.
                val postData = data as PostData
                val card = PostCard.create(postData)
                Feed.storeCard(card, false)
                (handler as MNConsumer<Any?>).accept(card)
            }
            26 -> {
                val it = data as CommandError
                MessageFormatter.reportError(handler.typed(), "\$onError", it, "it", it)
            }
            27 -> {
                val t = data as CommandError
                Timber.e("Could not remove saved post: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
            else -> {
                // Any branch number without its own arm ends here, including negatives and values
                // above 28, and the value must be a CommandError.
                val t = data as CommandError
                Timber.e("Failed to delete post: ${t.message}")
                MNCallback.safeInvoke(handler as MNConsumer<CommandError?>, t)
            }
        }
    }

    // Unchecked view of the handler with the element type the callee expects.
    @Suppress("UNCHECKED_CAST")
    private fun <T> MNConsumer<*>?.typed(): MNConsumer<T>? = this as MNConsumer<T>?
}
