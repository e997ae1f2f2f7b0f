package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * One deep link being opened by a route: the link's path fields, read by the names of the route's
 * pattern (e.g. `{space_id}` in "spaces/{network_id}/spaces/{space_id}"), and where the route
 * reports the outcome, once.
 */
class DeepLinkContext(
    val link: Uri,
    pattern: String,
    private val onResult: MNConsumer<DeepLinkResult>?,
) {
    private val fields: Map<String, String> = pattern.split("/")
        .zip(link.pathSegments)
        .filter { (name, _) -> name.startsWith("{") || name.startsWith("(") }
        .associate { (name, value) -> name.trim('{', '}', '(', ')') to value }

    private var signalled = false

    init {
        current = this
    }

    /** The path field [name], or null when the link has none. */
    fun getField(name: String): String? = fields[name]

    val spaceId: Long
        @JvmName("spaceId") get() = getField("space_id")?.toLongOrNull() ?: -1L

    fun getSpaceId(): Long = spaceId

    fun getNetworkId(): Long = getField("network_id")?.toLongOrNull() ?: -1L

    /** The route opened its screen. */
    fun signalSuccess() = signal(DeepLinkResult.success())

    /** The route could not open its screen, with the failed request's [error] when there was one. */
    @JvmOverloads
    fun signalError(error: CommandError? = null) = signal(DeepLinkResult.endpointError(error))

    private fun signal(result: DeepLinkResult) {
        if (signalled) return Timber.w("Deep link %s already signalled", link)
        signalled = true
        Timber.d("Deep link %s: %s", link, if (result.isSuccess) "opened" else "failed: ${result.error}")
        MNCallback.safeInvoke(onResult, result)
    }

    companion object {
        /** The deep link opened last. */
        private var current: DeepLinkContext? = null

        /** The `bundle_token` query parameter of the deep link opened last, or null. */
        @JvmStatic
        fun getBundleTokenOrNull(): String? = current?.link?.getQueryParameter("bundle_token")
    }
}
