/*
 * Starts the test server, creates the FCM listener service and hands it a new token. It then waits
 * until the server holds an installation record and checks that the single record carries that
 * token and the platform "android".
 */
package callbacks

import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultConsumerTest {
    /** A new FCM token handed to the messaging service is registered with the server for this device. */
    @Test
    fun newPushTokenIsRegisteredWithTheServer() {
        Servers.start()
        Robolectric.buildService(MNFCMListenerService::class.java).create().get().onNewToken("fcm-token-0123456789")
        // The record is awaited rather than read at once; single() below then also requires that
        // exactly one record exists.
        Servers.await { Servers.get("fcm_installations").asJsonArray.size() > 0 }
        val installation = Servers.get("fcm_installations").asJsonArray.single().asJsonObject
        assertEquals("fcm-token-0123456789", installation["token"].asString)
        assertEquals("android", installation["platform"].asString)
    }
}
