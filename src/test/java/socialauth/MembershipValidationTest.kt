/*
 * Tests membership checks against the local API with a restored session. The lazy activity starts
 * the servers and stores a primary network and a user token, so MainActivity starts signed in; it
 * then waits until AppSession.currentState equals 100. membership() rewrites user 1's membership
 * with a PUT and refreshes the current user, so the app sees the change. The tests then check
 * which external onboarding strategy the navigator reaches after a failed validation, after a
 * retry, and after failed and successful social sign-in checks.
 */
package socialauth

import app.session.callbacks.MembershipRefreshAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembershipValidationTest {
    /**
     * Lazy, so it is built once per test on first use; the saved network and token must be in
     * place before the activity is built.
     */
    private val activity by lazy {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Explorers Club")))
        // The token is keyed by network id 1 and stored under the same pref key that
        // Servers.saveSession writes.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Servers.await { AppSession.currentState == 100 } }
    }
    /**
     * Read fresh on each access, because the navigator's strategy changes during a test.
     */
    private val strategy get() = ExternalOnboarding.navigator.currentStrategy.type

    /** Sets Ada's membership on the server and reads her back. */
    private fun membership(json: String) {
        Servers.send("PUT", "users/1", """{"membership": $json}""")
        var refreshed = false
        // The refresh finishes asynchronously, and the flag set by its success callback ends the
        // wait; an error leaves the flag false, and await fails after 30 s.
        User.current().refresh({ refreshed = true }, {})
        Servers.await { refreshed }
    }

    /** A non-member fails validation (membership-status flow); the retry's diagnosis re-reads the user, who is then a member. */
    @Test
    fun membershipGatesTheAppCore() {
        val activity = this.activity // the app starts before the membership that it checks is changed
        membership("{}")
        var valid: Boolean? = null
        // The callback gets the outcome of the validation; with an empty membership it is expected
        // to be false.
        App.beginMembershipValidation(activity) { valid = it }
        Servers.await { valid != null }
        assertFalse(valid!!)
        assertEquals(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, strategy)
        // The server now holds a member, but the app has not refreshed; only the retry's diagnosis
        // is expected to pick this up.
        Servers.send("PUT", "users/1", """{"membership": {"role": "member"}}""")
        var retried = false
        // Runs with a generic 500 error; the first lambda is the success path, so retried marks
        // that it ran.
        MembershipRefreshAction(activity, { retried = true }, {}, CommandError.genericError(500), 0).run()
        Servers.await { retried }
        assertTrue(User.current().isMember)
        assertEquals(ExternalMembershipProblem.NONE, AppSession.membershipStatus.problem)
    }

    /** After a social sign-in a member is validated and completes; a failed check routes by membership. */
    @Test
    fun socialSignInRoutesByMembership() {
        val model = object : BaseExternalSocialAuthFragmentModel(activity) {}
        membership("{}")
        // A failed check with an empty membership must route to the membership-status flow at
        // once, since no wait comes before the assertion.
        AuthCallbackConsumer<CommandError>(model, 0).accept(CommandError.genericError(500))
        assertEquals(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, strategy)
        membership("""{"role": "host"}""")
        // With the host role, a successful sign-in is expected to pass validation and reach
        // completion, which happens asynchronously.
        AuthCallbackAction(model, true, 0).run()
        Servers.await { strategy == ExternalOnboardingStrategy.COMPLETION }
    }
}
