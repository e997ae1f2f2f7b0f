/*
 * Exercises the start-up chain: AppTokenInitializer.INSTANCE takes a token reply, stores the token
 * in AppConfig and returns an Observable that fetches the Android configuration from the test
 * server that Servers.start() runs. A second test checks that UuidSupplier gives the same device
 * UUID on every call.
 */
package app.async

import app.session.callbacks.UuidSupplier
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.testing.Servers
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTokenInitializerTest {

    @Test
    fun storesTheAppTokenThenAsksForTheConfiguration() {
        Servers.start()
        // A cast to a generic Observable cannot be checked at run time because of type erasure,
        // hence the suppression; blockingFirst below waits for the configuration reply.
        @Suppress("UNCHECKED_CAST")
        val next = AppTokenInitializer.INSTANCE.invoke(AppTokenData("app-123")) as Observable<AppConfigData>

        assertEquals("app-123", AppConfig.appToken)
        assertEquals(Servers.get("configurations/android").asJsonObject["report_problem_link"].asString,
            next.blockingFirst().reportProblemLink)
    }

    @Test
    fun theDeviceUuidIsMadeOnceAndKept() {
        val uuid = UuidSupplier.invoke()
        // 36 is the length of the canonical UUID text: 32 hex digits plus 4 hyphens.
        assertEquals(36, uuid.toString().length)
        assertEquals(uuid, UuidSupplier.invoke())
    }
}
