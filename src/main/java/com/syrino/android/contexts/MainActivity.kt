package com.syrino.android.contexts

import app.dispatch3.ConsumerRouter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigationCommandHandler
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.drawer.pages.BasePageFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.session.callbacks.SessionResultConsumer
import timber.log.Timber
import kotlinx.coroutines.launch

/**
 * The launcher activity: the one activity of the app, hosting the screens the navigator shows in
 * its main container.
 */
class MainActivity : FragmentActivity(), SubscriptionHandler, DrawerHost {

    /** The Google Play services client for location; none connects here (no Play services), so location readers keep their last value. */
    var googleApiClient: GoogleApiClient? = null

    private val facebookCallbacks: CallbackManager by lazy { CallbackManager.Factory.create() }

    /** Receives the Facebook login activity's result for the callbacks registered on it. */
    fun getCallbackManager(): CallbackManager = facebookCallbacks

    override fun getViewContext(): Context = this

    override fun isViewAvailable(): Boolean = !isDestroyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBApplication.attach(this)
        setContentView(R.layout.activity_main)
        // At start the saved session (primary network and its user token) is restored, then
        // confirmed with the server, which makes it ready (state 100).
        if (savedInstanceState == null) {
            App.loadConfiguration(this) { Timber.d("App configuration applied: $it") }
            AppSession.initialize(AppConfig.primaryNetwork)
            // A link that waited for the session opens once it is restored.
            if (AppSession.currentState == 1) AppSession.refresh(this) {
                Timber.d("Session restore: $it")
                if (it.isSuccess) {
                    // Realtime starts for a restored session as for a new one (AppSession.finalizeNewSession).
                    Realtime.resume()
                    RealtimeSession.registerSessionChannels()
                    // Membership is validated before the app core starts (SessionResultConsumer 6).
                    App.beginMembershipValidation(this, SessionResultConsumer(6) {
                        FragmentNavigator.mainFragment?.onSessionReady() ?: DeepLinkManager.handleDeferredLink(null, true, false, false)
                    })
                }
                // The saved session was refused: the person is told it ended and signs back in.
                else if (AppSession.currentState == 11) ExternalOnboarding.navigator.show(ExternalOnboardingScreen.SIGN_BACK_IN)
            }
        }
        // A restored activity gets its screens back from the fragment manager.
        FragmentNavigator.start(this, if (savedInstanceState == null) MainContainerFragment() else null)
        // Without a session (no network, or no user token for it) the app opens on onboarding.
        if (savedInstanceState == null && AppSession.currentState in listOf(10, 11)) ExternalOnboarding.navigator.beginChooser()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = ExternalOnboarding.navigator.handleDeviceBack()
        })
        // Only the app's current main activity carries commands out.
        lifecycleScope.launch {
            MBApplication.getNavigationBus().events.collect { if (MBApplication.mainActivity === this@MainActivity) NavigationCommandHandler.handle(it) }
        }
        if (savedInstanceState == null) openLink(intent)
    }

    /** Back in the foreground with a signed-in session, the inbox, notifications, live events and feed refresh in the background. */
    override fun onRestart() {
        super.onRestart()
        if (AppSession.isLoggedIn) ConsumerRouter(4).accept(null, null)
    }

    /** Hands activity results to the Facebook login callbacks registered on [getCallbackManager]. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookCallbacks.onActivityResult(requestCode, resultCode, data)
    }

    /** In the foreground impressions are recorded and flushed on their schedules; leaving stops them and sends what is queued. */
    override fun onResume() {
        super.onResume()
        ImpressionsTracker.getInstance().resume()
    }

    override fun onPause() {
        super.onPause()
        ImpressionsTracker.getInstance().pause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    /** Hands the deep link the app was opened with (the intent's data) to the deep-link routes. */
    private fun openLink(intent: Intent?) {
        intent?.data?.let { DeepLinkManager.handleLink(it.toString()) }
    }

    /**
     * Registers this device for push: Firebase Messaging gives the device's token, which goes to
     * the server; [onSuccess] gets the token once it is registered, [onError] gets any failure (also when
     * the device has no Firebase Messaging).
     */
    fun initializeFCM(onSuccess: MNConsumer<Any?>, onError: MNConsumer<in CommandError>) {
        val token = try {
            FirebaseMessaging.getInstance().token
        } catch (e: RuntimeException) {
            Timber.w(e, "Firebase Messaging unavailable")
            return onError.accept(CommandError(e))
        }
        token.addOnSuccessListener { RegistrationIntentService.updateFCMInstallation(it, { onSuccess.accept(it) }, onError) }
            .addOnFailureListener { onError.accept(CommandError(it)) }
    }

    /** Opens the navigation drawer on its navigation page, reloading the page's data. */
    fun openDrawer(animate: Boolean) {
        switchToPage(DrawerPage.NAVIGATION)
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, animate)
    }

    override fun switchToPage(page: DrawerPage) {
        val current = supportFragmentManager.findFragmentById(R.id.drawer_container) as? BasePageFragment
        val fragment = when (page) {
            DrawerPage.NAVIGATION -> current as? NavigationDrawerFragment ?: NavigationDrawerFragment()
            DrawerPage.SWITCHER_MENU -> current as? SwitcherPageFragment ?: SwitcherPageFragment()
        }
        if (!fragment.isContextValid()) return
        if (fragment !== current) supportFragmentManager.beginTransaction().replace(R.id.drawer_container, fragment).commitNow()
        fragment.onUpdateFragmentView(Intent())
    }

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentNavigator.stop(this)
        if (MBApplication.mainActivity === this) MBApplication.attach(null)
    }

    companion object
}
