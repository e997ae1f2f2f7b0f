/*
 * Routes the results of many asynchronous requests through one Serializable consumer class.
 * acceptThrows switches on caseId and casts obj to the type that branch expects. It then does one
 * of three things: passes obj on, reshapes it into lists, spaces, mentions or text, or wraps it in
 * an AppSessionResult or DeepLinkResult before handing it to callback. Several branches update
 * shared state first: they move AppSession or DeepLinkManager to a new state number, replace
 * AppSession.currentUser, cache a space in Spaces or toggle flags on the current User. Ids above
 * 28 fall into the else branch, which expects a list of search results.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import util.MessageFormatter
import java.io.Serializable
import timber.log.Timber

/**
 * Single consumer type shared by many callbacks; [caseId] selects which handler runs
 * before the result is passed on to [callback].
 */
class ResponseConsumer(@JvmField val caseId : Int,
                       @JvmField val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable
{
    // Each branch casts without checking, so whoever supplies obj must match caseId. A mismatch
    // throws ClassCastException before callback runs.
    override fun acceptThrows(obj: Any?)
    {
        when (caseId)
        {
            0 -> {
                val error = obj as CommandError

                Timber.d(MessageFormatter.formatStatus("Network Fetch Failure! HTTP ", error.status))

                val result = AppSessionResult.networkFetchFailure(error)
                // The target state depends on the code that networkFetchFailure assigned. For
                // example, code 200 leads to state 11 when a user token is held and to state 2
                // otherwise. Any code other than 300 or 200 leads to state 1.
                when (result.errorCode)
                {
                    300 -> {
                        Timber.e("Target Network Not Found!")
                        AppSession.changeState(10)
                    }
                    200 -> {
                        // An authorization failure is attributed to the user token when one
                        // exists, and otherwise to the application token.
                        if (AppSession.hasUserToken)
                        {
                            Timber.w("User Token Authorization Failure!")
                            AppSession.changeState(11)
                        }
                        else
                        {
                            Timber.w("Application Token Authorization Failure!")
                            AppSession.changeState(2)
                        }
                    }
                    else -> {
                        Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.changeState(1)
                    }
                }

                // The result is delivered only after changeState has been called, whichever branch
                // was taken.
                MNCallback.safeInvoke(callback, result)
            }
            1 -> {
                val error = obj as CommandError

                Timber.e(MessageFormatter.formatMessage("Failed to refresh user after membership restore: ", error.message))

                MNCallback.safeInvoke(callback, error)
            }
            2 -> {
                val error = obj as CommandError

                Timber.d(MessageFormatter.formatMessage("Failed to fetch the target network for injection: ", error.message))

                MNCallback.safeInvoke(callback, AppSessionResult.muatFailure(error))
            }
            3 -> {
                val error = obj as CommandError

                Timber.e(MessageFormatter.formatMessage("Failed to create user from token credentials: ", error.message))

                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, true))
            }
            4 -> {
                val error = obj as CommandError

                // Unlike the neighbouring error branches, this one neither logs nor goes through
                // safeInvoke.
                callback.accept(AppSessionResult.generalFailure(error))
            }
            5 -> {
                val userDetailsResponse = obj as UserData

                Timber.d("User Refresh Successful")

                // currentUser is replaced before the success result is delivered, so the callback
                // runs after the refreshed user is in place.
                AppSession.currentUser = User.from(userDetailsResponse)

                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            6 -> {
                val error = obj as CommandError

                Timber.d(MessageFormatter.formatStatus("User Fetch Failure! HTTP ", error.status))

                val result = AppSessionResult.userFetchFailure(error)
                // Codes 300 and 200 both lead to state 11, and only the log message differs. Any
                // other code leads to state 1.
                when (result.errorCode)
                {
                    300 -> {
                        Timber.e("Target User Not Found!")
                        AppSession.changeState(11)
                    }
                    200 -> {
                        Timber.w("User Token Authorization Failure!")
                        AppSession.changeState(11)
                    }
                    else -> {
                        Timber.w("User Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.changeState(1)
                    }
                }

                MNCallback.safeInvoke(callback, result)
            }
            7 -> {
                val result = obj as AppSessionResult

                // On failure the original result is forwarded unchanged. On success it is replaced
                // by a fresh AppSessionResult.success() after the state change.
                if(result.isSuccess)
                {
                    Timber.d("Successfully refreshed network.")
                    AppSession.changeState(100)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                }
                else
                {
                    Timber.e("Could not refresh the network data after sign in!")
                    AppSession.changeState(999)
                    MNCallback.safeInvoke(callback, result)
                }
            }
            8 -> callback.accept(obj as MNOptional<*>)
            // Ignores obj and always delivers an MNOptional wrapping null.
            9 -> callback.accept(MNOptional<Any>(null))
            // Keeps only attendees whose isSpeaker is true, in their original order. For example,
            // five attendees of whom two are speakers yield a mutable list of those two.
            10 -> callback.accept((obj as ListData<LiveAttendeeData>).items.filter { attendee -> attendee.isSpeaker }.toMutableList())
            11 -> callback.accept((obj as ListData<*>).items)
            12 -> {
                val error = obj as CommandError

                Timber.w("Failed to refresh the network data: %s", error.message)

                MNCallback.safeInvoke(callback, error)
            }
            13 -> {
                val data = obj as ListData<LiveSpaceData>
                // getOrCreate is called once per JSON item, so the delivered list has one space
                // per item, in the same order.
                val liveSpaces = data.items.map { json -> LiveSpace.getOrCreate(json) }

                callback.accept(liveSpaces)
            }
            14 -> callback.accept(LiveSpaceImpl(obj as LiveSpaceData))
            15 -> {
                val space = obj as LiveSpace

                // The space is cached before delivery, so the callback runs after Spaces.cache has
                // received it.
                Spaces.cache(space)
                callback.accept(space)
            }
            16 -> {
                val error = obj as CommandError

                // The current Network's name is read at the moment of failure and included in the
                // warning.
                Timber.w(MessageFormatter.concat("Failed fetching top feed IDs for the current Network: '",
                                                 Network.current().name, "}'"))

                callback.accept(error)
            }
            17 -> {
                val error = obj as CommandError

                Timber.e("Failed to fetch the space: %s", error.message)

                callback.accept(error)
            }
            18 -> {
                val error = obj as CommandError

                Timber.e(MessageFormatter.formatMessage("Deep Link Endpoint Failed: ", error.message))
                // DeepLinkManager changes state before the endpoint error result reaches the
                // callback.
                DeepLinkManager.changeState(1)

                MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(error))
            }
            // Cases 19 through 22 only narrow obj to OwnableSpace and pass it on. Any other type
            // throws at the cast.
            19 -> callback.accept(obj as OwnableSpace)
            20 -> callback.accept(obj as OwnableSpace)
            21 -> callback.accept(obj as OwnableSpace)
            22 -> callback.accept(obj as OwnableSpace)
            23 -> callback.accept((obj as ListData<*>).items)
            24 -> callback.accept((obj as AiChatTextData).text)
            25 -> callback.accept(obj as ListData<*>)
            26 -> callback.accept((obj as ListData<*>).items)
            // Ignores obj and delivers the value returned by String.empty().
            27 -> callback.accept(String.empty())
            28 -> {
                val data = obj as SearchResultData

                // Only SolmeBex results touch the current User. The host, moderator and member
                // flags for that space id are toggled using the result's isHost, isModerator and
                // isMember values, before the space is converted and cached.
                if (data.isSolmeBex)
                {
                    val space = data.solmeBex

                    User.current().toggleSolmeBexHost(space.id, space.isHost)
                    User.current().toggleSolmeBexModerator(space.id, space.isModerator)
                    User.current().toggleSolmeBexMember(space.id, space.isMember)
                }

                // The callback receives whatever Spaces.cache returns for the converted space, not
                // the output of toSpace directly.
                callback.accept(Spaces.cache(data.toSpace()))
            }
            else -> callback.accept(
                (obj as ListData<SearchResultData>).items.map { data -> MemberMention(data.user) }
            )
        }
    }
}
