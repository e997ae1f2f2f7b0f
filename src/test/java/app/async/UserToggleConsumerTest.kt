/*
 * Covers two consumers that finish a member action. UserToggleConsumer changes the current user's
 * block and follow state for one member id and then runs its action. LinkResultConsumer hands a
 * link together with its result to a two-argument callback. AppSession.currentUser is set first
 * because the toggles are read back through User.current().
 */
package app.async

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserToggleConsumerTest {

    @Test
    fun blockFollowAndUnblockUpdateTheCurrentUserThenRunTheAction() {
        AppSession.currentUser = User.from(UserData(id = 1))
        var runs = 0
        UserToggleConsumer(7, { runs++ }, 0).accept(Any())
        UserToggleConsumer(7, { runs++ }, 2).accept(Any())
        // After modes 0 and 2, member 7 is both blacklisted and followed; after modes 4 and 3,
        // neither. runs reaching 4 shows the action ran once for each accept.
        assertTrue(User.current().hasBlacklistedMember(7) && User.current().hasFollowedMember(7))

        UserToggleConsumer(7, { runs++ }, 4).accept(Any())
        UserToggleConsumer(7, { runs++ }, 3).accept(Any())
        assertFalse(User.current().hasBlacklistedMember(7) || User.current().hasFollowedMember(7))
        assertEquals(4, runs)
    }

    @Test
    fun linkResultModeZeroPassesTheLinkDataAnyOtherTheError() {
        val got = mutableListOf<Any>()
        val data = EmbeddedLinkData()
        val error = CommandError(null)
        // The link string reaches the callback unchanged in both modes, so got alternates link and
        // value.
        LinkResultConsumer({ link, value -> got += link; got += value }, "https://a.b", 0).accept(data)
        LinkResultConsumer({ link, value -> got += link; got += value }, "https://a.b", 1).accept(error)
        assertEquals(listOf("https://a.b", data, "https://a.b", error), got)
    }
}
