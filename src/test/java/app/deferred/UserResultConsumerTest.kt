package app.deferred

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserResultConsumerTest {

    @Test
    fun loadedLinksAreKeptAndAFailedSaveDropsThePendingChanges() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val user = User.from(UserData(id = 1))
        AppSession.currentUser = user
        val got = mutableListOf<Any?>()
        val links = ListData(listOf("a", "b"))
        UserResultConsumer(user, { got += it }, 1).accept(links)
        assertTrue(user.personalLinksLoaded)
        assertEquals(listOf("a", "b"), user.loadedPersonalLinks)

        user.setLocationData(LocationData("Nowhere", 1.0, 2.0))
        UserResultConsumer(user, { got += it }, 3).accept(CommandError(null))
        assertEquals(listOf(links, false), got)
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        var saved = false
        user.commitChanges(null, { saved = true }, null)
        Servers.await { saved }
        assertNotEquals("Nowhere", Servers.get("users/1").asJsonObject["location"]?.asString)
    }
}
