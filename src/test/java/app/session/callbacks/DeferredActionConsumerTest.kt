/*
 * Tests DeferredActionConsumer across its constructor shapes, each of which selects different
 * work. The session test launches MainActivity on the test server, accepts a token or a fetched
 * user, and reads the outcome from AppSession. The coursework test posts progress records to the
 * server or passes grant data, then reads the progress from a card model or from a consumer.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.testing.Servers
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeferredActionConsumerTest {

    /**
     * A consumer that adds each accepted value to the given list; it is also Serializable.
     */
    private class Collect(val into: MutableList<Any>) : MNConsumer<Any>, Serializable {
        override fun acceptThrows(value: Any) { into += value }
    }

    /** A new token is saved before its action runs (kind 1); the fetched user then activates the session (kind 0). */
    @Test
    fun aSavedTokenAndTheFetchedUserActivateTheSession() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var ran = false
        // The action checks the token itself, so ran is true only if the token for network 1 was
        // saved before the action ran.
        DeferredActionConsumer(1L, UserTokenData("tok-ada-restore"), MNAction { ran = AppSession.getUserToken(1L) == "tok-ada-restore" }).accept(Unit)
        assertTrue(ran)
        val results = mutableListOf<Any>()
        // Kind 0 with network 1 and a user with id 1 must leave both ids at 1 and the state at
        // 100. The consumer must also receive one AppSessionResult that reports success.
        DeferredActionConsumer(NetworkData(1, "Explorers Club"), 1L, Collect(results), 0).accept(UserData(1, "ada@example.com"))
        assertEquals(1L, AppSession.currentNetwork.id)
        assertEquals(1L, AppSession.currentUser.id)
        assertEquals(100, AppSession.currentState)
        assertTrue((results.single() as AppSessionResult).isSuccess)
    }

    /** A coursework card is busy while its course progress is fetched (kind 3); grants give a course's progress (kind 4). */
    @Test
    fun courseworkCardsAndGrantsGetTheirProgress() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three records are posted for course 31 with post 311 repeated, so the expected completed
        // count of 2 means the repeated post counts only once.
        for (post in listOf(311, 312, 311)) Servers.send("POST", "course_progress", """{"course_id": 31, "post_id": $post, "status": "completed"}""")
        val card = ActionCardModel()
        DeferredActionConsumer(card, CourseworkComposite(activity), 31L).accept(Unit)
        assertTrue(card.isBusy)
        Servers.await { !card.isBusy }
        // The expected completed count is 2, from posts 311 and 312, and the expected total count
        // is 5.
        assertEquals(listOf(2, 5), listOf(card.progress?.completedCount, card.progress?.totalCount))

        val grants = Ref.ObjectRef<Any>().apply {
            element = KalturaGrantData(listOf(KalturaGrantData.Grant(31, 1.0), KalturaGrantData.Grant(31, 0.5), KalturaGrantData.Grant(9, 0.0)))
        }
        val progress = mutableListOf<Any>()
        DeferredActionConsumer(MNConsumer<Any> { progress += it }, grants, 31L).accept(Unit)
        // Course 31 has grants of 1.0 and 0.5, whose average 0.75 gives 75. The grant for course 9
        // is not counted.
        assertEquals(listOf<Any>(75), progress)
    }
}
