package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Opens the deep links the app is handed (the launch intent's data, a tapped notification): finds
 * the route whose [MNDeepLink] pattern matches the link's path and runs it with a
 * [DeepLinkContext]. A route that needs a signed-in user is kept as the deferred link until there
 * is one.
 */
object DeepLinkManager {

    // The routes are DeepLinkRouter's @MNDeepLink functions; looked up by name because the router
    // is not in the build yet (it then has none to offer).
    private const val ROUTER = "com.syrino.android.app.navigation.deeplink.DeepLinkRouter"

    private class Route(val pattern: String, val requiresUserSession: Boolean, val method: Method, val holder: Any?)

    private val routes: List<Route> by lazy {
        val router = runCatching { Class.forName(ROUTER) }.getOrNull() ?: return@lazy emptyList()
        val holder = runCatching { router.getField("INSTANCE").get(null) }.getOrNull()
        router.methods.mapNotNull { method ->
            method.getAnnotation(MNDeepLink::class.java)?.let { Route(it.value, it.requiresUserSession, method, holder) }
        }
    }

    private var deferredLink: String? = null

    /** Whether a link is waiting for a user session. */
    val hasDeferredLink: Boolean
        get() = deferredLink != null

    fun clearDeferredLink() {
        deferredLink = null
        pendingDeepLinkContext = null
    }

    /** The link (with its caller's result consumer) that waits for the user session to resolve. */
    @JvmField
    var pendingDeepLinkContext: DeepLinkContext? = null

    /** Opens the waiting [context]'s link again now that the session (and its API commands) resolved. */
    fun handleDeepLinkWithCurrentApiCommandResolver(context: DeepLinkContext) {
        clearDeferredLink()
        handleLink(context.link.toString(), context.onResult)
    }

    /**
     * Opens [link] as a tapped notification does; [clear] first forgets a link waiting for a
     * session. [animate] and [fromOnboarding] say how the caller shows it, as for [handleDeferredLink].
     */
    fun handleLink(link: String, clear: Boolean, animate: Boolean, fromOnboarding: Boolean) {
        Timber.d("Link %s (animate=%s, onboarding=%s)", link, animate, fromOnboarding)
        if (clear) clearDeferredLink()
        handleLink(link, null)
    }

    /**
     * Opens the link that waited for a session; [clear] forgets it first (it waits again if still
     * no session). [animate] and [fromOnboarding] say how the caller shows it; the routes open
     * their screens the same way either way.
     */
    fun handleDeferredLink(onResult: MNConsumer<DeepLinkResult>?, clear: Boolean, animate: Boolean, fromOnboarding: Boolean) {
        val link = deferredLink ?: return
        Timber.d("Deferred link %s (animate=%s, onboarding=%s)", link, animate, fromOnboarding)
        if (clear) clearDeferredLink()
        handleLink(link, onResult)
    }

    /**
     * Opens [link] through its route; [onResult] hears whether the screen opened. A link no route
     * answers fails at once.
     */
    /** Opens [link] ([clear]: forgetting a deferred link first); [onResult] hears how it went. */
    @JvmStatic
    fun handleLink(link: String, clear: Boolean, onResult: MNConsumer<DeepLinkResult>?) {
        if (clear) clearDeferredLink()
        handleLink(link, onResult)
    }

    @JvmStatic
    @JvmOverloads
    fun handleLink(link: String, onResult: MNConsumer<DeepLinkResult>? = null) {
        val uri = Uri.parse(link)
        val route = routes.filter { matches(it.pattern, uri.pathSegments) }
            .maxByOrNull { route -> route.pattern.split("/").count { !isField(it) } }
        if (route == null) {
            Timber.w("No deep link route for %s", link)
            return MNCallback.safeInvoke(onResult, DeepLinkResult.error())
        }
        if (route.requiresUserSession && !User.hasCurrent()) {
            Timber.d("Deep link %s waits for a user session", link)
            deferredLink = link
            pendingDeepLinkContext = DeepLinkContext(uri, route.pattern, onResult)
            return
        }
        Timber.d("Deep link %s -> %s", link, route.pattern)
        val context = DeepLinkContext(uri, route.pattern, onResult)
        try {
            route.method.invoke(route.holder, context)
        } catch (e: InvocationTargetException) {
            Timber.e(e.targetException, "Deep link route %s failed", route.pattern)
            context.signalError()
        }
    }

    /** Whether the app has a screen for [link] (one of its routes fits the link's path). */
    @JvmStatic
    fun canHandle(link: String): Boolean = Uri.parse(link).pathSegments.let { path -> routes.any { matches(it.pattern, path) } }

    private fun isField(segment: String) = segment.startsWith("{") || segment.startsWith("(") || segment == "*"

    /** Whether [path] fits [pattern]: literals equal, `{x}` one segment, `(x)` an optional last one, `*` the rest. */
    internal fun matches(pattern: String, path: List<String>): Boolean {
        val parts = pattern.split("/")
        parts.forEachIndexed { i, part ->
            when {
                part == "*" -> return path.size >= i
                i >= path.size -> return part.startsWith("(") && i == parts.lastIndex
                part.startsWith("{") || part.startsWith("(") -> Unit
                part != path[i] -> return false
            }
        }
        return path.size == parts.size
    }

    /** Where the handling of the last link is (a route's endpoint that failed sets 1). */
    var state = 0
        private set

    fun changeState(state: Int) {
        Timber.d("Deep link state %d -> %d", this.state, state)
        this.state = state
    }
}
