package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.View
import app.deferred.MainContainerHandler
import app.dispatch3.CallbackTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.models.User
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.GlobalFeature
import app.deferred.DispatchedAction
import app.dispatch3.SwitchedConsumer
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationFragment
import com.syrino.android.models.utils.ToastUtil

/** The app's main screen, the first one the navigator shows in the main activity. */
class MainContainerFragment : ContainerFragment(), MainFragment {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown after a sign-in the session is ready already; at app start MainActivity calls
        // onSessionReady once the saved session is restored.
        if (savedInstanceState == null && AppSession.isLoggedIn) onSessionReady()
    }

    /** The session is ready: a deep link waiting for it opens, then the flows after the first screen run. */
    fun onSessionReady() {
        CallbackTask(6, Network.current(), this).run() // the welcome checklist's progress
        val onResult = MainContainerHandler(this, 2)
        if (DeepLinkManager.hasDeferredLink) DeepLinkManager.handleDeferredLink(MNConsumer { onResult.accept(it) }, true, false, false)
        else onResult.accept(DeepLinkResult.error())
    }

    /**
     * After the first screen ([result]: whether a deep link opened its screen): a member who has
     * not accepted the strict-privacy policy gets the placeholder and the policy gate; others land
     * on the network's landing space and may get the review prompt, unless a link just took them somewhere.
     */
    fun handlePostInitialDestinationFlows(result: DeepLinkResult) {
        if (!User.current().hasAcceptedStrictPrivacyPolicy.value) {
            val placeholder = PlaceholderFragment()
            showChildFragment(placeholder, clearBackStack = true)
            CallbackTask(8, this, placeholder).run()
            MainContainerHandler(this, 1).accept(placeholder)
        } else {
            if (!result.isSuccess) navigateToLanding()
            MainContainerHandler(this, 0).accept(result.isSuccess)
        }
    }

    /**
     * Loads the app configuration again (after a failed start) behind the loading dialog; once it
     * answers, the app core is shown again (animated when [animate]) and [onComplete] runs.
     */
    fun reload(handler: SubscriptionHandler, animate: Boolean, onComplete: MNAction?) {
        Timber.d("Reloading the main container")
        LoadingDialog.showDark()
        App.loadConfiguration(handler) { loaded ->
            if (loaded == true) App.launchAppCore(animate)
            MNCallback.safeInvoke(onComplete)
        }
    }

    /**
     * Lands on the network's landing space in this container: the destination remembered from the
     * member's last visit (DispatchedAction 1), else a host's green room, the first feature or the
     * network's feed (DispatchedAction 0); a failure reloads (SwitchedConsumer 11).
     */
    fun navigateToLanding() {
        val sticky = JsonConverter.deserializeStickyNavigationDestination(SharedPrefUtil.getString(SharedPrefsConfig.getStickyNavigationDestinationKey()))
        if (sticky != null) DispatchedAction(this, sticky, MNAction {}, SwitchedConsumer(11, this, this)).run()
        else DispatchedAction(0, Network.current(), this, MNAction {}, SwitchedConsumer(11, this, this)).run()
    }

    /**
     * Opens the space [destinationId] as this container's content, in place of what it showed
     * (the placeholder at start); the space screen has no tabs, so [slugOrFeatureId] and [onFailure] go unused.
     */
    fun navigateToSpace(destinationId: Long, slugOrFeatureId: String = "", onSuccess: MNAction, onFailure: MNConsumer<Any?>) {
        showChildFragment(SolmeBexFragment.create(destinationId), clearBackStack = true)
        onSuccess.run()
    }

    /** Opens the network feature [spaceFeature] (its space's feed) as this container's content. */
    fun navigateToFeature(spaceFeature: GlobalFeature, onSuccess: MNAction) =
        navigateToSpace(spaceFeature.parentId, spaceFeature.slug, onSuccess, MNConsumer {})

    /** Opens the network's own feed, the landing screen when nothing else is chosen, as this container's content. */
    fun navigateToDefault(onSuccess: MNAction) = navigateToSpace(Network.current().id, "", onSuccess, MNConsumer {})

    /** The container's first child: a blank [PlaceholderFragment] until the landing space's screen opens over it. */
    fun createRootFragment(): MBFragment = PlaceholderFragment()

    /** Tells the user about a new chat in [conversation]; tapping the toast opens it. */
    fun handleShowChatToast(conversation: Conversation) {
        ToastUtil.showStyle(MNString.fromStringRes(R.string.chat_toast_new_message, conversation.title), "default",
            MNAction { ConversationFragment.create(conversation).show() })
    }
}
