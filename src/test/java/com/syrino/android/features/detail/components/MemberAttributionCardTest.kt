/*
 * Opens post 701, read from the server and parsed with Gson into a PostCard, and tests its author
 * card for Ada (id 42). Follow and unfollow flip the button at once, and a failed request flips it
 * back. The server's followed_members list and the current user's local follows must both follow
 * the change. Chat opens the legacy or the Compose pair chat depending on the current network's
 * ANDROID_CHAT_COMPOSE_MIGRATION flag.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberAttributionCardTest {
    /**
     * Depth-first search returning the first TextView with exactly this text, or null.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /**
     * The current user is set before the activity is built, so the card renders with that user's
     * follows.
     */
    private fun openPost701(user: UserData): View {
        Servers.start()
        AppSession.currentUser = User.from(user)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        PostNavigationBuilder().withPostCard(PostCard.create(Gson().fromJson(Servers.get("posts/701"), PostData::class.java))).go()
        Servers.await { find(screen, "Ada") != null }
        return screen
    }

    @Test
    fun aFailedUnfollowPutsTheCardBack() {
        // The user believes they follow Ada (42), but the server has no such follow: DELETE answers 404.
        val screen = openPost701(UserData(1, followedUserIds = listOf(42L)))
        // The button starts as "Following" only because the user's own list already holds 42.
        val button = find(screen, "Following") as TextView
        button.performClick()
        // The flip happens synchronously on the click, before the server answers.
        assertEquals("Follow", button.text.toString())
        // The server's 404 puts the card back to "Following".
        Servers.await { button.text.toString() == "Following" }
    }

    @Test
    fun authorCardOnThePostScreenFollowsUnfollowsAndOpensAChat() {
        val screen = openPost701(UserData(1))
        // Checks the server's list, independent of what the app holds locally.
        fun followed() = Servers.get("followed_members").asJsonArray.any { it.asJsonObject["id"].asLong == 42L }

        val follow = find(screen, "Follow") as TextView
        follow.performClick()
        // The card flips at once, before the server answers.
        assertEquals("Following", follow.text.toString())
        // Both the server and the current user's local follows must show the follow before
        // unfollowing.
        Servers.await { followed() && User.current().hasFollowedMember(42) }
        find(screen, "Following")!!.performClick()
        // The unfollow must clear both sides and restore the "Follow" label.
        Servers.await { !followed() && !User.current().hasFollowedMember(42) && find(screen, "Follow") != null }

        // Without the Compose chat flag the card opens the legacy chat screen.
        find(screen, "Chat")!!.performClick()
        Servers.await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment }
        assertTrue(FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment)
    }

    /** With the Compose chat flag on, the card's Chat opens the Compose pair chat. */
    @Test
    fun withTheComposeChatFlagChatOpensTheComposeChat() {
        val screen = openPost701(UserData(1))
        // AppSession is shared state, so the current network is kept to be restored whatever the
        // test's outcome.
        val before = AppSession.currentNetwork
        // The flag takes effect through the current network's feature flags, looked up by its key.
        AppSession.currentNetwork = Network.from(NetworkData(1, featureFlags = listOf(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION.key)))
        try {
            find(screen, "Chat")!!.performClick()
            Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
            assertTrue(FragmentNavigator.currentFragment is PairConversationDetailFragment)
        } finally {
            // Restored in finally so a failed assertion cannot leave the flag on for later tests.
            AppSession.currentNetwork = before
        }
    }
}
