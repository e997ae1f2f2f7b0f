package com.syrino.android.ui.fragments

import com.syrino.android.contexts.ContextResolver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.ViewModelFactoryProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.UUID

/**
 * The app's base Fragment. Fragments are the app's subscription handlers: they give their context
 * to work in and are available while added with a view.
 */
abstract class MBFragment : Fragment(), SubscriptionHandler, ContextResolver {

    override fun getViewContext(): Context? = context

    override fun isViewAvailable(): Boolean = isAdded && view != null

    /** The name this fragment is known by in logs and the back stack: its class's simple name. */
    open fun getFragmentTag(): String = javaClass.simpleName

    /** Whether at most one instance of this screen may be in a back stack (see [SingleInstanceNavigation]). */
    open fun isSingleBackstackInstance(): Boolean = javaClass.isAnnotationPresent(SingleInstanceNavigation::class.java)

    private var skipOnBack = false
    private var parentTag: String? = null

    /** Whether back passes over this screen to the one below it. */
    fun isSkipOnBack(): Boolean = skipOnBack

    fun setSkipOnBack(skip: Boolean) {
        skipOnBack = skip
    }

    /** The tag of the screen this one was opened from (the one back returns to). */
    fun getParentTag(): String? = parentTag

    fun setParentTag(tag: String?) {
        parentTag = tag
    }

    /** Shows this screen through the navigator. */
    open fun show() = FragmentNavigator.showFragment(this)

    /** Called on back; a screen may hold the step, else it continues through [onContinueBack]. */
    open fun onBack(onContinueBack: MNAction?) {
        onContinueBack?.run()
    }
    /**
     * Called when this screen's data should be brought up to date: on its host's request, or when
     * it is back on top with the [intent] the screen above left (FragmentNavigator.setReturnIntent).
     */
    open fun onUpdateFragmentView(intent: Intent) {}

    /** The argument under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default

    /** The id of the request this screen answers (kept in its arguments, so it survives recreation). */
    val requestID: String
        get() {
            val args = arguments ?: Bundle().also { arguments = it }
            return args.getString(KEY_REQUEST_ID) ?: UUID.randomUUID().toString().also { args.putString(KEY_REQUEST_ID, it) }
        }

    /** Whether a swipe may dismiss this screen when it shows as a popup. */
    var canSwipeToDismiss = true
        private set

    fun setCanSwipeToDismiss(canSwipe: Boolean) {
        canSwipeToDismiss = canSwipe
    }

    override fun resolveString(@StringRes resId: Int): String = getString(resId)

    /** Gets the result of a screen this one opened for [requestId] (see [registerPendingRequest]). */
    open fun onFragmentResult(requestId: String, result: Serializable?) = Unit

    private var activityResultHandler: MNTriConsumer<Int, Int, Intent?>? = null

    /**
     * Sets what gets the result of the next activity this screen starts for a result (request
     * code, result code, data); set it before starting the activity.
     */
    fun setActivityResultHandler(handler: MNTriConsumer<Int, Int, Intent?>?) {
        activityResultHandler = handler
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.accept(requestCode, resultCode, data)
    }

    /** The analytics event this screen logs when it shows; none by default. */
    open fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? = null

    /** The activity's navigation drawer model, while this screen is in an activity. */
    val navigationDrawerViewModel: NavigationDrawerViewModel?
        get() = activity?.let { ViewModelProvider(it, ViewModelFactoryProvider())[NavigationDrawerViewModel::class.java] }

    override fun onResume() {
        super.onResume()
        getViewScreenAnalyticsEventModel()?.logEvent()
        // Results posted while this screen was covered arrive once it shows again.
        val answered = pendingRequests.filterValues { it.requesterId == requestID && it.hasResult }
        answered.forEach { (requestId, request) ->
            pendingRequests.remove(requestId)
            onFragmentResult(requestId, request.result)
        }
    }

    private class PendingRequest(val requesterId: String) {
        var hasResult = false
        var result: Serializable? = null
    }

    companion object {
        private const val KEY_REQUEST_ID = "request_id"
        private val pendingRequests = HashMap<String, PendingRequest>()

        /** Notes that [requester] waits for the result of the screen answering [requestId]. */
        @JvmStatic
        fun registerPendingRequest(requestId: String, requester: MBFragment) {
            pendingRequests[requestId] = PendingRequest(requester.requestID)
        }

        /** Sets (or replaces) the result of [requestId]; its requester gets it when it shows again. */
        @JvmStatic
        fun postOrUpdateResult(requestId: String, result: Serializable?) {
            pendingRequests[requestId]?.apply { hasResult = true; this.result = result }
        }

        /** Forgets [requestId]: its requester gets no result. */
        @JvmStatic
        fun cancelPendingRequest(requestId: String) {
            pendingRequests.remove(requestId)
        }
    }
}
