/*
 * Finishes deep link flows that first fetch a value, with branch choosing how that value is cast,
 * which screen or dialog it opens and how the DeepLinkContext is signalled. Each branch expects
 * one type: member lists, spaces, a member, an announcement or a live space on the success side,
 * and CommandError elsewhere. Passing the wrong type for a branch throws ClassCastException at the
 * cast. Branch 14 and the fallback signal nothing themselves and leave completion to the objects
 * they create. Every number without its own case takes the fallback, which treats the value as a
 * Space and navigates to its feed.
 */
package deeplink

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Deep link result callback; [branch] selects which handler runs for the received value.
 */
class DeepLinkSpaceCallback(
        val context: DeepLinkContext,
        val branch: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (branch) {
            // Branch 0 gets the referred member list and shows only its first entry, with
            // firstOrDefault supplying an empty MemberData if there is none.
            0 -> {
                o as ListData<MemberData>
                if (o.isNotEmpty()) {
                    ReferredUserJoinedFragment.create(o.firstOrDefault(MemberData())).show()
                    context.signalSuccess()
                } else {
                    Timber.d("Current user doesn't have referred members")
                    // Both an empty list here and a failed fetch in branch 1 clear the ambassador
                    // new level flag before signalling error.
                    User.current().clearAmbassadorNewLevelReached()
                    context.signalError()
                }
            }
            1 -> {
                o as CommandError
                Timber.d("Could not fetch referred members ${o.message}")
                User.current().clearAmbassadorNewLevelReached()
                context.signalError(o)
            }
            2 -> {
                o as OwnableSpace
                // A space without article permission still signals success, so the link ends
                // without opening the editor or reporting an error.
                if (o.canCreate("article")) {
                    WebUiNavigator.inSpace(o).createArticle()
                            .withQueryParameters(context.webSafeQueryParams)
                            .show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            3 -> {
                context.signalError(o as CommandError)
            }
            4 -> {
                o as OwnableSpace
                // The pin type comes from the link context, not the fetched space.
                PinnedFeedFragment.create(o, context.pinnedType).show()
                context.signalSuccess()
            }
            5 -> {
                o as CommandError
                Timber.e("Could not fetch space: %s", o.message)
                context.signalError(o)
            }
            6 -> {
                o as OwnableSpace
                if (o.canCreate("tip")) {
                    val tip = DraftQuickPost.create()
                    // The same value is recast to Space for Tag.from, so it must implement both
                    // OwnableSpace and Space.
                    tip.addTag(Tag.from(o as Space))
                    PostFragment.create(tip).show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            7 -> {
                context.signalError(o as CommandError)
            }
            8 -> {
                o as MemberData
                Timber.d("Launching Member Profile %s", o.id)
                // Only the member id is passed on; the profile screen is created from that id
                // alone.
                FragmentNavigator.showFragment(ProfileFragment.createForUser(o.id))
                context.signalSuccess()
            }
            9 -> {
                o as CommandError
                Timber.e("Could not fetch member: %s", o.message)
                context.signalError(o)
            }
            // Branches 10 to 13 pass the error on without logging.
            10 -> {
                context.signalError(o as CommandError)
            }
            11 -> {
                context.signalError(o as CommandError)
            }
            12 -> {
                context.signalError(o as CommandError)
            }
            13 -> {
                context.signalError(o as CommandError)
            }
            14 -> {
                o as OwnableSpace
                // This branch never signals; completion is left to the two DialogDismissRunnable
                // objects given to show, and 28 and 29 are that class's branch numbers, not this
                // one's.
                WebUiNavigator.inSpace(o).settingsPath(context.wildcardPath)
                        .withQueryParameters(context.webSafeQueryParams)
                        .show(DialogDismissRunnable(context, 28), DialogDismissRunnable(context, 29))
            }
            15 -> {
                o as CommandError
                Timber.w("Could not fetch space: %s", o.message)
                context.signalError(o)
            }
            16 -> {
                o as CommandError
                Timber.e("Could not launch invite: %s", o.message)
                context.signalError(o)
            }
            17 -> {
                o as AnnouncementData
                // The announcement data goes straight into the fragment, with no extra fetch
                // before success is signalled.
                FragmentNavigator.showFragment(AnnouncementFragment.newInstance(o))
                context.signalSuccess()
            }
            18 -> {
                o as CommandError
                Timber.e("Could not fetch announcement: %s", o.message)
                context.signalError(o)
            }
            19 -> {
                context.signalError(o as CommandError)
            }
            20 -> {
                o as OwnableSpace
                // Search is scoped by context.spaceId rather than the fetched space's id; the
                // space itself is only used for the log line, written after success.
                SearchFragment.create(context.spaceId, context.searchParam).show()
                context.signalSuccess()
                Timber.d("Launching Search for space ${o.name} with optional search term ${context.searchParam}")
            }
            21 -> {
                o as CommandError
                Timber.e("Failed to fetch the space: %s", o.message)
                context.signalError(o)
            }
            22 -> {
                o as LiveSpace
                // A space that is no longer transmitting shows the ended message instead; success
                // is signalled in both cases.
                if (o.isTransmitting) {
                    LiveBroadcastActivity.start(o)
                } else {
                    DialogUtil.showInfo(R.string.livestream_ended)
                }

                context.signalSuccess()
            }
            23 -> {
                o as CommandError
                Timber.w("Could not fetch Live Space: ${o.message}")
                // A failed live space fetch still signals success, the only error branch here that
                // does.
                context.signalSuccess()
            }
            24 -> {
                // Branches 24 to 28 pass the error on without logging.
                context.signalError(o as CommandError)
            }
            25 -> {
                context.signalError(o as CommandError)
            }
            26 -> {
                context.signalError(o as CommandError)
            }
            27 -> {
                context.signalError(o as CommandError)
            }
            28 -> {
                context.signalError(o as CommandError)
            }
            else -> {
                // Every branch without its own case arrives here, including negative numbers, and
                // the value must be a Space.
                o as Space
                Timber.d("Going to Feed (if possible) and launching broadcast for space ${context.spaceId}...")
                // Nothing is signalled here; NavigateToFeed later runs DeepLinkAction branch 0,
                // which starts the broadcast and signals success, or DeepLinkErrorCallback branch
                // 1, which signals the error.
                sendNavigationCommand(
                        NavigateToFeed(
                                o.id,
                                onSuccess = DeepLinkAction(context, 0),
                                onError = DeepLinkErrorCallback(context, 1)
                        )
                )
            }
        }
    }
}
