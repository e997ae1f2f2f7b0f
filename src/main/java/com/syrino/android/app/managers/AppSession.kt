/*
 * Holds the app-wide sign-in session as one singleton: the current, intermediate and previous
 * networks, the current user, a numeric state code, and a map from network id to user token that
 * is saved to shared preferences. initialize restores the token map and picks the starting state.
 * Sign-in, sign-up and activation fetch or choose a network, move it from the intermediate slot to
 * current with promoteNetworks, store the token, then call refresh, which re-fetches the network
 * and user and sets state 100. Termination paths end in cleanUpTerminatedSession, which drops the
 * token and saved network and, for the current network, resets global models and returns to state
 * 10. Results reach callers through MNConsumer callbacks carrying an AppSessionResult.
 */
package com.syrino.android.app.managers

import android.annotation.SuppressLint

import app.dispatch3.SwitchedConsumer
import app.session.callbacks.ResponseConsumer
import app.session.callbacks.SessionResultConsumer
import app.session.callbacks.SignInConsumer

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.quiz.data.QuizQuestions
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent

import timber.log.Timber

object AppSession
{
    // Session state code, starting at 0; initialize warns if it is called when the code is no
    // longer 0. Only changeState writes it, and the code here uses 1, 10, 11 and 100; isLoggedIn
    // requires 100.
    @JvmStatic
    var currentState = 0
        private set
    // Network picked but not yet active. promoteNetworks moves it into currentNetwork and empties
    // it. The internal setter also lets code in the same module write it directly, without the
    // validity check in setIntermediateNetwork.
    @JvmStatic
    var intermediateNetwork: Network = Network.EMPTY
        internal set
    // Receives the old currentNetwork when promoteNetworks runs, or the intermediate network in
    // promoteIntermediateToPreviousNetwork; hasPreviousNetwork reports whether it is valid.
    @JvmStatic
    var previousNetwork: Network = Network.EMPTY
        private set
    val membershipStatus = ExternalMembershipStatus()
    // Maps network id to user token. Every change goes through saveUserToken, which writes the
    // whole map back to preferences, so the stored copy matches memory after each call; initialize
    // replaces the map from storage.
    private var userTokens: MutableMap<Long, String> = mutableMapOf()
    // Public setter: any caller can replace it directly, which skips promoteNetworks and leaves
    // previousNetwork unchanged.
    @JvmStatic
    var currentNetwork: Network = Network.EMPTY
    @JvmStatic
    var currentUser: User = User.empty()
    // All three conditions must hold: a non-empty token for currentNetwork, a valid currentUser,
    // and state 100. After finalizeNewSession the token and user exist, but this stays false until
    // refresh sets state 100.
    @JvmStatic
    val isLoggedIn: Boolean
        get() = hasUserToken && hasCurrentUser && currentState == 100

    // Sole writer of currentState. It logs the old and new display strings and checks no
    // transition rules, so any code can follow any other.
    fun changeState(state: Int)
    {
        val newState = AppSessionState.getDisplayString(state)
        val oldState = AppSessionState.getDisplayString(currentState)

        Timber.d("State Change: [$oldState] --> [$newState]")
        currentState = state
    }

    @JvmStatic
    fun initialize(primaryNetwork: Network)
    {
        Timber.d("Initializing App Session Model...")

        // A repeated call is only logged. It still reloads the tokens and overwrites
        // currentNetwork and the state.
        if (currentState != 0)
        {
            Timber.w("The app session manager is being initialized again!")
        }

        val serializedTokens = SharedPrefUtil.getString("pref_user_token_v2")
        // The stored JSON map is read back into a mutable map keyed by network id, replacing
        // whatever was in memory.
        userTokens = JsonConverter.deserializeAndSanitizeStringMap(serializedTokens).toMutableMap()

        Timber.d("Restored ${userTokens.size} User Token Associations")

        // Three outcomes: an invalid network gives state 10 and leaves currentNetwork untouched; a
        // valid network with a stored token gives 1; a valid network without one gives 11. In both
        // valid cases the network becomes current.
        if (primaryNetwork.isValid)
        {
            currentNetwork = primaryNetwork

            Timber.d("Setting Current Network: ${primaryNetwork.name} (${currentNetwork.id})")

            if (userTokens.containsKey(currentNetwork.id))
            {
                Timber.d("Found a User Token for the supplied network")
                changeState(1)
            }
            else
            {
                Timber.d("Did not find a user token for the primary network.")
                changeState(11)
            }
        }
        else
        {
            Timber.d("No primary network available.")
            changeState(10)
        }
    }

    @JvmStatic
    fun setIntermediateNetwork(network: Network)
    {
        // Invalid networks are refused with a warning, so this method never empties the slot;
        // emptying is done by clearIntermediateNetwork and promoteNetworks.
        if (!network.isValid)
        {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }

        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    @JvmStatic
    fun setIntermediateNetwork(
        handler: SubscriptionHandler,
        networkId: Long,
        onResult: MNConsumer<in AppSessionResult>
    )
    {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        // The fetch passes false where the other overloads pass a token. On success the fetched
        // network goes through the validating single-argument setter before success is reported.
        // On failure the error is wrapped in networkUnavailable.
        NetworkPresenter.getNetwork(
            handler,
            networkId,
            false,
            { setIntermediateNetwork(it); MNCallback.safeInvoke(onResult, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onResult, AppSessionResult.networkUnavailable(it)) }
        )
    }

    @JvmStatic
    fun terminateAccount(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only state 100 allows deletion. Any other state returns invalidPrecondition without a
        // network call.
        if (currentState != 100)
        {
            Timber.d("Can not delete the current user account outside of a session ready state!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        Timber.d("Terminating User Account: ${currentUser.email}")
        NetworkPresenter.deleteNetworkMembership(
            handler,
            {
                // currentNetwork.id is read when the callback runs, so cleanup targets the network
                // that is current at that moment.
                cleanUpTerminatedSession(currentNetwork.id)
                MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.membershipFailure()) }
        )
    }

    @JvmStatic
    fun terminateSession(
        handler: SubscriptionHandler,
        signOut: Boolean,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        // Overload that uses the current network id.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    @JvmStatic
    fun terminateSession(
        handler: SubscriptionHandler,
        networkId: Long,
        signOut: Boolean,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        Timber.d("Terminating Session for Network $networkId")

        // When signOut is false, or the network has no token, cleanup runs only locally, with no
        // server call, and success is reported.
        if (!signOut || !hasUserToken(networkId))
        {
            Timber.w("Could not find a user token associated with the network: $networkId")
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            return
        }

        // The server's success and failure callbacks run the same cleanup and both report success,
        // so local session data is removed whatever the server answers.
        NetworkPresenter.signOut(
            handler,
            networkId,
            getUserToken(networkId),
            { cleanUpTerminatedSession(networkId); MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { cleanUpTerminatedSession(networkId); MNCallback.safeInvoke(onComplete, AppSessionResult.success()) }
        )
    }

    /** Forgets the session on [networkId] here (the server already ended it). */
    @JvmStatic
    fun removeSession(networkId: Long) = cleanUpTerminatedSession(networkId)

    // Works in two stages. For any network id it removes the sticky navigation key, the saved
    // network and the token. The global teardown after that runs only when networkId matches the
    // current network.
    private fun cleanUpTerminatedSession(networkId: Long)
    {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")
        Timber.d("Cleaning Up Sticky Space")
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())

        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)

        Timber.d("Removing User Token...")
        // An empty token makes saveUserToken delete the map entry and write the map to
        // preferences.
        saveUserToken(networkId, "")

        // For a network other than the current one, the method stops here: state, current user,
        // realtime and global models are left as they are.
        if (networkId != currentNetwork.id) return

        Timber.d("-- This is the Current Network --")
        // The event is sent before realtime and the models are torn down.
        MBApplication.eventBus.send(PipWindowForceCloseEvent(), MBApplication.scope)

        Timber.d("Stopping Realtime Communication...")
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().cleanUpWhenSignOut()
        Conversations.clear()
        Presence.clear()
        Spaces.onSessionTerminate()
        IndicatorsRepository.clear()
        Feed.onSessionTerminate()
        QuizQuestions.onSessionTerminate()
        SearchResults.clear()

        Timber.d("Cleaning Up WebView...")
        HtmlComponent.clearCacheAndCookies()

        Timber.d("Clearing Current User...")
        // Together with the next reset, this makes hasCurrentUser, hasCurrentNetwork, hasUserToken
        // and isLoggedIn all false.
        currentUser = User.empty()

        Timber.d("Clearing Current Network...")
        currentNetwork = Network.EMPTY

        Timber.d("Clearing Crashlytics...")
        FirebaseCrashlytics.getInstance().setUserId("")

        Timber.d("Shutting down Datadog RUM...")
        DatadogTracker.disableRUM()

        ExternalOnboarding.clear()
        membershipStatus.clear()

        Timber.d("Updating State...")
        // Ends in state 10, the same state initialize picks when there is no primary network, so
        // refresh and synchronize refuse until a new session is set up.
        changeState(10)
    }

    // Callers must run promoteNetworks first. The token is stored under currentNetwork.id, and
    // currentNetwork becomes the primary network. State 10 becomes 1, else it is not changed here;
    // state 100 comes from the refresh that callers run next.
    fun finalizeNewSession(token: String)
    {
        Timber.d("Finalizing New Session...")

        // Models are reset and realtime is stopped before the token is mapped. Realtime is resumed
        // and its channels registered again only after the token is saved.
        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.clear()
        Presence.clear()
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()
        QuizQuestions.onSessionInitialize()
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Mapping User Token...")
        saveUserToken(currentNetwork.id, token)

        Timber.d("Configuring Crashlytics...")
        // Reads currentUser, so callers must set it first, as the sign-in and sign-up paths do.
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())

        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()

        Timber.d("Setting Network as Primary...")
        AppConfig.setPrimaryNetwork(currentNetwork)
        // Begun without a primary network (state 10), the session now has one with its token, as at a restore.
        if (currentState == 10) changeState(1)

        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        // The avatar URL comes from currentUser, like the analytics registration above it.
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

    @JvmStatic
    fun clearIntermediateNetwork()
    {
        // Does nothing when the slot is already empty.
        if (intermediateNetwork.isValid)
        {
            Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            intermediateNetwork = Network.EMPTY
        }
    }

    // Moves the networks in three steps with no validity check: an empty intermediate slot would
    // set currentNetwork to EMPTY. Each caller in this object sets intermediateNetwork just before
    // calling it.
    private fun promoteNetworks()
    {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        previousNetwork = currentNetwork
        currentNetwork = intermediateNetwork
        intermediateNetwork = Network.EMPTY
    }

    @JvmStatic
    fun demoteCurrentNetwork()
    {
        // Reverses promotion for the current network only. previousNetwork, the state and the
        // stored token are not changed.
        if (currentNetwork.isValid)
        {
            Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
            intermediateNetwork = currentNetwork
            currentNetwork = Network.EMPTY
        }
        else
        {
            Timber.w("Attempt to demote current network with invalid current network")
        }
    }

    @JvmStatic
    fun promoteIntermediateToPreviousNetwork()
    {
        // Runs only when the intermediate network is valid. previousNetwork takes it and the slot
        // is cleared; currentNetwork stays as it is.
        if (intermediateNetwork.isValid)
        {
            Timber.d("Promoting Intermediate to Previous: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            previousNetwork = intermediateNetwork
            clearIntermediateNetwork()
        }
    }

    fun restoreUserMembership(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        Timber.d("Attempting to restore user network membership...")

        // On server success, the intermediate network becomes the previous one before onSuccess
        // runs. onSuccess is called directly, while errors go through safeInvoke.
        NetworkPresenter.restoreNetworkMembership(
            handler,
            { promoteIntermediateToPreviousNetwork(); onSuccess.run() },
            { MNCallback.safeInvoke(onError, it) }
        )
    }

    @SuppressLint("CheckResult")
    fun authorizeFacebook(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    )
    {
        // The subscription returned by subscribe is not kept, which is what the CheckResult
        // suppression covers. Any error is wrapped in a CommandError before reaching onError.
        ExternalFacebookPresenter.authenticate()
            .subscribe(
                { onSuccess.run() },
                { MNCallback.safeInvoke(onError, CommandError(it)) }
            )
    }

    fun authorizeGoogle(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    )
    {
        // The granted credential replaces the other sign-in data (SwitchedConsumer 2), then onSuccess runs.
        ExternalGoogleSignInHandler.startSignIn(
            SwitchedConsumer(2, user, onSuccess)::accept,
            onError
        )
    }

    fun authorizeLinkedIn(
        user: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    )
    {
        // onSuccess is tied to the dialog being dismissed.
        val dialog = ExternalLinkedInDialog()

        dialog.addOnDismissListener { onSuccess.run() }
        dialog.show()
    }

    fun authorizeSso(
        user: ExternalUserCredentials,
        title: MNString,
        authUrl: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        // Same dismissal pattern as the LinkedIn dialog, but this dialog is shown through
        // FragmentNavigator.
        val dialog = ExternalSSOAuthDialog.create(title, authUrl)
        dialog.addOnDismissListener { onSuccess.run() }

        FragmentNavigator.showDialog(dialog)
    }

    @JvmStatic
    fun activateSession(
        handler: SubscriptionHandler,
        networkId: Long,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        Timber.d("Activating Session for Network $networkId")

        // Ids of -1 or lower are refused; 0 passes this check.
        if (networkId <= -1L)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
            return
        }

        // A saved network and a non-empty token must both exist. If either is missing the result
        // is invalidSession, with no network call.
        if (!AppConfig.hasSavedNetwork(networkId))
        {
            Timber.w("Could not find the session for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
            return
        }

        if (!hasUserToken(networkId))
        {
            Timber.w("Could not find a saved user token for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
            return
        }

        //Fetch current saved data, confirm it is valid, then proceed with the restoration process
        val savedNetwork = AppConfig.getSavedNetwork(networkId)

        Timber.d("Re-fetching Saved Network ${savedNetwork.name} (${savedNetwork.id})")
        // The network is fetched with its stored token. It then passes through the intermediate
        // slot into currentNetwork, and the old current network becomes previousNetwork. refresh
        // then re-fetches the network and user and sets state 100.
        NetworkPresenter.getNetwork(
            handler,
            networkId,
            getUserToken(networkId),
            {
                setIntermediateNetwork(it)
                promoteNetworks()
                refresh(handler, onComplete)
            },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.networkUnavailable(it)) }
        )
    }

    // The MUAT is resolved first and then used as the token for fetching the network. It is
    // stored in userTokens for the network, and finalizeNewSession is not run on this path.
    @JvmStatic
    fun activateSessionWithMuat(
        handler: SubscriptionHandler,
        networkId: Long,
        muat: String,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        Timber.d("Activating Session for Network $networkId with MUAT")

        // Same id check as activateSession. No saved network or stored token is required on this
        // path.
        if (networkId <= -1L)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
            return
        }

        // Runs only after both server calls succeed. The muat is saved as the token only after the
        // network resolves, so a failed resolve or fetch leaves userTokens unchanged.
        val onNetworkResolved = MNConsumer<Network> { network ->
            setIntermediateNetwork(network)
            promoteNetworks()
            saveUserToken(networkId, muat)
            refresh(handler, onComplete)
        }

        // The calls are chained: getNetwork starts only after resolveMuat succeeds, and a failure
        // at either step is reported as networkUnavailable.
        NetworkPresenter.resolveMuat(
            handler,
            networkId,
            muat,
            {
                NetworkPresenter.getNetwork(
                    handler,
                    networkId,
                    muat,
                    onNetworkResolved,
                    { MNCallback.safeInvoke(onComplete, AppSessionResult.networkUnavailable(it)) }
                )
            },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.networkUnavailable(it)) }
        )
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // The default refresh re-fetches both the network and the user.
        refresh(handler, true, onComplete)
    }

    @JvmStatic
    fun restore(handler: SubscriptionHandler?, onComplete: MNConsumer<AppSessionResult>)
    {
        // Passes false for refreshNetwork, so no server call is made. From any state except 10 it
        // sets 100 and reports success; for example, state 1 from initialize goes straight to 100.
        // handler may be null here.
        refresh(handler, false) { MNCallback.safeInvoke(onComplete, it) }
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler?, refreshNetwork: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only state 10 is refused; 0, 1 and 11 all go on.
        if (currentState == 10)
        {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Shared final step. State 100 is set before success is reported, so onComplete already
        // sees the state isLoggedIn needs.
        val onReadyCallback = MNAction {
            changeState(100)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }

        when
        {
            // Runs in order: network fetch, then user fetch, then the ready step. The first failed
            // result is passed to onComplete unchanged, and the state is not set to 100.
            refreshNetwork -> fetchCurrentNetworkData(
                MNConsumer { result ->
                    if (result.isSuccess) fetchCurrentUser(handler, MNConsumer { userResult ->
                        if (userResult.isSuccess) onReadyCallback.run() else MNCallback.safeInvoke(onComplete, userResult)
                    }) else MNCallback.safeInvoke(onComplete, result)
                },
                handler
            )
            else -> onReadyCallback.run()
        }
    }

    @JvmStatic
    fun intermediateSignIn(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        // A valid intermediate network is required, since its id is sent with the token request.
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Builds the failure handler: kind 0 for a failed token request, 1 for a failed user
        // fetch. Its result is cast to AppSessionResult.
        val signInFailed = { kind: Int -> SignInConsumer({ MNCallback.safeInvoke(onComplete, it as AppSessionResult) }, user, kind) }
        // Nothing in the session changes until getCurrentUser succeeds, so a failure at either
        // step leaves the networks, user and tokens as they were.
        NetworkPresenter.userAccessToken(
            handler,
            intermediateNetwork.id,
            UserAccessTokenBody.createFromCredentials(user),
            { token ->
                // The user the token belongs to is set before finalizing, which reads it.
                NetworkPresenter.getCurrentUser(handler, token.token, {
                    currentUser = User.from(it)
                    // Order matters: promotion makes the intermediate network current, so
                    // finalizeNewSession stores the token under the new network's id and marks it
                    // as primary.
                    promoteNetworks()
                    finalizeNewSession(token.token)
                    refresh(handler, onComplete)
                }, { signInFailed(1).accept(it) })
            },
            { signInFailed(0).accept(it) }
        )
    }

    @JvmStatic
    fun intermediateSignUp(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        // Same precondition as intermediateSignIn: both paths below send intermediateNetwork.id.
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Shared by both sign-up paths: set the user the token belongs to, promote the networks,
        // finalize with the returned token, then refresh.
        fun onRegistrationSuccess(token: String)
        {
            NetworkPresenter.getCurrentUser(handler, token, {
                currentUser = User.from(it)
                promoteNetworks()
                finalizeNewSession(token)
                refresh(handler, onComplete)
            }, { SignInConsumer({ r -> MNCallback.safeInvoke(onComplete, r as AppSessionResult) }, user, 1).accept(it) })
        }

        when
        {
            //We must do regular registration, we have a standard sign in credential set
            user.hasExternalCredentials().not() && user.hasMobileUserAccessToken().not() ->
            {
                // Regular registration runs only when the credentials have neither external
                // credentials nor a mobile user access token. UserBody gets null for the network
                // part.
                Timber.d("Signing up with Regular Credentials...")

                NetworkPresenter.registerNewUser(
                    handler,
                    intermediateNetwork.id,
                    UserBody.create(user, null),
                    { onRegistrationSuccess(it.token) },
                    { MNCallback.safeInvoke(onComplete, AppSessionResult.registrationError(it)) }
                )
            }

            //We have active credentials stored, just perform a sign in
            else ->
            {
                Timber.d("Signing up with Token Credentials...")

                // The token path asks for an access token with the extra true argument. Its
                // failures map to authenticationError, while the registration path uses
                // registrationError.
                NetworkPresenter.userAccessToken(
                    handler,
                    intermediateNetwork.id,
                    UserAccessTokenBody.createFromCredentials(user, true),
                    { onRegistrationSuccess(it.token) },
                    { MNCallback.safeInvoke(onComplete, AppSessionResult.authenticationError(it)) }
                )
            }
        }
    }

    // The new network becomes the current one with its owner signed in (SessionResultConsumer 16);
    // a refusal is reported as a general failure (17).
    fun createNetwork(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        network: ExternalNetworkRegistration,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        Timber.d("Creating New Network...")

        // Unchecked cast: generics are erased, so the cast itself cannot fail. A value of the
        // wrong type would only show up when onComplete casts what it receives.
        @Suppress("UNCHECKED_CAST")
        val result = onComplete as MNConsumer<Any>
        // Unlike sign-in and sign-up, this does not check the intermediate network. The user and
        // the network registration are sent together in one body.
        NetworkPresenter.createNetwork(
            handler,
            UserBody.create(user, network),
            SessionResultConsumer(16, result)::accept,
            SessionResultConsumer(17, result)::accept
        )
    }

    @JvmStatic
    fun synchronize(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // States 10 and 11 are refused with invalidState; every other state, including 0 and 1,
        // goes on.
        when (currentState)
        {
            10 ->
            {
                Timber.w("Attempted to synchronize the user without a primary network!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
                return
            }

            11 ->
            {
                Timber.w("Attempted to synchronize the user without a current user!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
                return
            }
        }

        // Networks that are not SSO fall back to refresh, which re-fetches the network and user.
        if (!Network.current().isSSO)
        {
            Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
            refresh(handler, onComplete)
            return
        }

        // Success is reported without changing the state or currentUser here.
        NetworkPresenter.synchronizeSSOUser(
            handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.sessionRestoreFailed(it)) }
        )
    }

    private fun fetchCurrentNetworkData(consumer: MNConsumer<AppSessionResult>, handler: SubscriptionHandler?)
    {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        // The network object refreshes itself; the outcome is mapped to success or
        // networkUnavailable. handler may be null when the call comes from restore's path.
        currentNetwork.refresh(
            handler,
            { MNCallback.safeInvoke(consumer, AppSessionResult.success()) },
            { MNCallback.safeInvoke(consumer, AppSessionResult.networkUnavailable(it)) }
        )
    }

    // Sets the user the current token belongs to as the current user. A failed fetch moves the
    // state as for a failed network fetch: 11 when the user is missing or the token refused, else
    // 1 (pending refresh).
    private fun fetchCurrentUser(handler: SubscriptionHandler?, consumer: MNConsumer<AppSessionResult>)
    {
        Timber.d("Fetching Current User...")
        val onResult = MNConsumer<Any?> { MNCallback.safeInvoke(consumer, it as AppSessionResult) }
        // userToken is read now, so the request carries the token stored for the network that is
        // current at call time.
        NetworkPresenter.getCurrentUser(handler, userToken, ResponseConsumer(5, onResult)::accept, ResponseConsumer(6, onResult)::accept)
    }

    // A non-empty token inserts or overwrites the entry. An empty token removes an existing entry.
    // In every case the map is written to preferences; for example, saveUserToken(5, "") with no
    // entry for 5 rewrites the map unchanged.
    fun saveUserToken(networkId: Long, token: String)
    {
        when
        {
            token.isNotEmpty() ->
            {
                Timber.d("Associating Network [$networkId] with User Token")
                userTokens[networkId] = token
            }

            userTokens.containsKey(networkId) ->
            {
                Timber.d("Removing Mapped User Token for Network: $networkId")
                userTokens.remove(networkId)
            }
        }

        // toMap takes a read-only snapshot, which is then serialized and stored under the same key
        // initialize reads.
        val serialized = userTokens.toMap()
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(serialized))
    }

    @JvmStatic
    val userToken: String
        get() = getUserToken(currentNetwork.id)

    // A network with no entry yields an empty string, which hasUserToken treats as having no
    // token.
    @JvmStatic
    fun getUserToken(networkId: Long): String =
        HackUtil.getOrDefault(userTokens, networkId, "")

    @JvmStatic
    val hasUserToken: Boolean
        // The JvmName lets Java callers write hasUserToken(), beside the hasUserToken(Long)
        // overload.
        @JvmName("hasUserToken") get() = userToken.isNotEmpty()

    // True only for an entry that holds a non-empty token.
    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean =
        userTokens.containsKey(networkId) && userTokens[networkId].isNullOrEmpty().not()

    @JvmStatic
    val hasPreviousNetwork: Boolean
        // Becomes valid after promoteNetworks or promoteIntermediateToPreviousNetwork has stored a
        // valid network there.
        @JvmName("hasPreviousNetwork") get() = previousNetwork.isValid

    @JvmStatic
    val hasCurrentUser: Boolean
        // Part of the isLoggedIn check; cleanUpTerminatedSession makes it false for the current
        // network.
        @JvmName("hasCurrentUser") get() = currentUser.isValid

    @JvmStatic
    val hasCurrentNetwork: Boolean
        @JvmName("hasCurrentNetwork") get() = currentNetwork.isValid

    @JvmStatic
    val hasIntermediateNetwork: Boolean
        // Checked by intermediateSignIn and intermediateSignUp before any server call.
        @JvmName("hasIntermediateNetwork") get() = intermediateNetwork.isValid
}
