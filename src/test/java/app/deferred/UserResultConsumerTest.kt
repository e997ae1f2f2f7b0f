/*
 * Checks that UserResultConsumer case 3, given a CommandError, reports false to its callback and
 * drops the user's pending changes, so a failed save leaves nothing queued for the next save.
 */
package app.deferred

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserResultConsumerTest {

    @Test
    fun aFailedSaveDropsThePendingChanges() {
        Servers.start()
        val user = User.from(UserData(id = 1))
        val got = mutableListOf<Any?>()
        // Setting location data creates the pending change that the failure is expected to drop.
        user.setLocationData(LocationData(location = "Nowhere"))
        UserResultConsumer(user, { got += it }, 3).accept(CommandError(null))
        assertEquals(false, got.last())
        assertTrue(user.changes.isEmpty())
    }
}
