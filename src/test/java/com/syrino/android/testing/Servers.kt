package com.syrino.android.testing

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.stubs.StubServers
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the stand-in REST and realtime servers (stubs/) once per JVM on the ports the app's
 * settings name, and reads the stand-in's store over HTTP.
 */
object Servers {
    private var servers: StubServers? = null

    fun start(): StubServers? {
        if (servers == null) {
            val context = RuntimeEnvironment.getApplication()
            val apiPort = Uri.parse(context.getString(R.string.api_base_url)).port
            val realtimePort = context.resources.getInteger(R.integer.realtime_port)
            servers = try {
                StubServers.start(Path.of(System.getProperty("user.dir"), "../stubs/seed.json"), apiPort, realtimePort)
            } catch (e: BindException) {
                null // already serving from an earlier sandbox of this JVM
            }
        }
        return servers
    }

    /** GETs a path of the stand-in API (e.g. "networks/1") and parses its JSON. */
    fun get(path: String): JsonElement {
        val url = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path)
        val connection = url.openConnection() as HttpURLConnection
        return connection.inputStream.use { JsonParser.parseReader(it.reader()) }
    }

    /** Runs the main looper until [done] holds, for at most [timeoutMs] of real time. */
    fun await(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }
}
