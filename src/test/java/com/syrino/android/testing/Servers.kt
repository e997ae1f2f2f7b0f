package com.syrino.android.testing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.pusher.client.Pusher
import com.syrino.stubs.ApiServer
import com.syrino.stubs.StubServers
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the stand-in REST and realtime servers (stubs/) once per JVM on the ports the app's
 * settings name, and talks to them over HTTP (Robolectric may load this class in several sandboxes,
 * so only the first one holds the servers).
 */
object Servers {
    private var started = false

    fun start() {
        settle()
        wakeCompose()
        // A signed-in start of an earlier test may have left its realtime client connected.
        Realtime.clearAndStop()
        if (!started) {
            val context = RuntimeEnvironment.getApplication()
            val apiPort = Uri.parse(context.getString(R.string.api_base_url)).port
            val realtimePort = context.resources.getInteger(R.integer.realtime_port)
            try {
                StubServers.start(Path.of(System.getProperty("user.dir"), "../stubs/seed.json"), apiPort, realtimePort)
            } catch (e: BindException) {
                // already serving, started from an earlier sandbox of this JVM
            }
            started = true
        }
    }

    /**
     * An earlier test's requests may be answered after its app was torn down, and the work that their answers post to
     * the main looper may then fail against it: those answers land, and their work runs and is dropped, before this
     * test begins.
     */
    private fun settle() {
        val end = System.currentTimeMillis() + 2000
        while (NetworkPresenter.client.dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        runCatching { ShadowLooper.idleMainLooper() }
    }

    /**
     * Robolectric empties the main looper between tests. When a test ends with Compose's main
     * dispatcher waiting on a message there, the dispatcher waits for it forever and no later test
     * composes; this runs that lost dispatch once.
     */
    private fun wakeCompose() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        (callback.get(main) as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    /** GETs a path of the stand-in API (e.g. "networks/1") and parses its JSON. */
    fun get(path: String): JsonElement = request("GET", apiUrl() + path, null)

    /** Sends [method] with a JSON body to a path of the stand-in API and parses the answer. */
    fun send(method: String, path: String, json: String): JsonElement = request(method, apiUrl() + path, json)

    /** Has the realtime stand-in deliver an event, as the server would (Pusher's HTTP API). */
    fun trigger(channel: String, event: String, data: String) {
        val body = JsonObject().apply {
            addProperty("channel", channel); addProperty("name", event); addProperty("data", data)
        }
        request("POST", appsUrl() + "events", body.toString())
    }

    /**
     * Whether the app's realtime client has [channel]'s subscription confirmed by the realtime stand-in (a socket an
     * earlier test left open may still hold the channel there, so the server's word alone is not enough).
     */
    fun isSubscribed(channel: String): Boolean {
        val pusher = Realtime::class.java.getDeclaredField("pusher").apply { isAccessible = true }.get(null) as Pusher?
        return pusher?.getChannel(channel)?.isSubscribed == true &&
            request("GET", appsUrl() + "channels/" + channel, null).asJsonObject["occupied"].asBoolean
    }

    private fun apiUrl() = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)

    private fun appsUrl() = Uri.parse(apiUrl()).buildUpon().path("apps/syrino/").build().toString()

    private fun request(method: String, url: String, json: String?): JsonElement {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (json != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        return connection.inputStream.use { JsonParser.parseReader(it.reader()) }
    }

    /** Starts the stand-ins and saves a session on network 1 (primary network, user [token]; Ada's by default), as at a signed-in start. */
    fun saveSession(token: String = "tok-ada-restore") {
        start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to token)))
    }

    /** Plays sound in time, as a device does: a write returns once its samples have played (Robolectric's AudioTrack takes all at once). */
    fun playSoundInTime() {
        var playedUntil = 0L
        ShadowAudioTrack.addAudioDataListener { _, data, format ->
            playedUntil = maxOf(playedUntil, SystemClock.uptimeMillis()) + data.size * 1000L / (format.sampleRate * format.channelCount * 2)
            while (SystemClock.uptimeMillis() < playedUntil) Thread.sleep(1)
        }
    }

    /**
     * Answers the Facebook SDK's login activity [started] (Facebook's service can't be reached here) as Facebook does
     * when the account with [email] signs in: a token that carries the email.
     */
    fun answerFacebookLogin(activity: Activity, started: Intent, email: String) {
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val token = AccessToken(ApiServer.providerToken(email), request.applicationId, email, request.permissions, null, null, null, null, null, null)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
    }

    /**
     * Waits until a signed-in start is over: the session restored, the app core launched and the main container
     * showing the network's landing space, so a screen shown after it is not popped by the start.
     */
    fun awaitLanding() = await { FragmentNavigator.mainFragment?.getCurrentChildFragment() is SolmeBexFragment }

    /**
     * Runs the main looper until [done] holds, for at most [timeoutMs] of real time. Without a [timeoutMs]
     * the wait is for something that must happen, and it fails after 30 s; with one it may also end unmet.
     */
    fun await(timeoutMs: Long? = null, done: () -> Boolean) {
        val end = System.currentTimeMillis() + (timeoutMs ?: 30000)
        var met = done()
        while (!met && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
            met = done()
        }
        ShadowLooper.idleMainLooper()
        if (!met && timeoutMs == null) throw AssertionError("Waited 30 s in vain")
    }
}
