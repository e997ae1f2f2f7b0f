/*
 * Packs one of several unrelated callback bodies into a single serializable consumer and picks the
 * body by an integer kind fixed at construction. The typed constructors set kind 1, 3 or 4
 * themselves. The general constructor takes kind explicitly and is the only way to reach 0, 2 and
 * the fallback branch. Each branch casts payload and action back to the types it expects, so kind,
 * payload and action must agree or acceptThrows fails with a ClassCastException.
 */
package app.session.callbacks

import androidx.lifecycle.lifecycleScope
import androidx.room.v0_2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.profile.screens.ProfileFragment

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import coursework.CourseworkCardRefreshJob
import text.MessageFormatter
import formatting.CountMessageFormatter

import timber.log.Timber

// kind selects which callback body acceptThrows runs.
@Suppress("SerialVersionUIDInSerializableClass")
class DeferredActionConsumer : MNConsumer<Any>, Serializable {
    /**
     * Values 0 to 4 have their own branches, and any other value, including a negative one, falls
     * through to the member-population branch.
     */
    val kind: Int
    /**
     * Passed through to the call each branch makes; which entity it identifies depends on kind.
     */
    val bundleId: Long
    /**
     * Typed as Any? so one class can carry any branch's data, and each branch casts it back to its
     * own type.
     */
    val payload: Any?
    val action: Any?
    constructor(bundleId: Long, payload: UserTokenData, action: MNAction) {
        kind = 1
        this.bundleId = bundleId
        this.payload = payload
        this.action = action
    }
    /**
     * Kind 4 reads the ObjectRef's element only when acceptThrows runs, so the element may be
     * filled in after construction.
     */
    constructor(action: MNConsumer<Any>, payload: Ref.ObjectRef<*>, bundleId: Long) {
        kind = 4
        this.action = action
        this.payload = payload
        this.bundleId = bundleId
    }
    constructor(payload: ActionCardModel?, action: CourseworkComposite, bundleId: Long) {
        kind = 3
        this.payload = payload
        this.action = action
        this.bundleId = bundleId
    }
    /**
     * Nothing here checks that kind matches the payload and action types; the caller must keep
     * them consistent.
     */
    constructor(payload: Any?, bundleId: Long, action: Serializable?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.bundleId = bundleId
        this.action = action
    }
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                // Network and user are set before the intermediate network is cleared and the
                // session is finalized with the token stored under bundleId. The callback hears of
                // success only after the state change.
                val device = payload as NetworkData
                val callback = action as MNConsumer<Any>
                val user = value as UserData
                Timber.d(v0_2.y("User Fetch Successful ", user.email, " (", user.id).append(")").toString())
                Timber.d("Activating Saved Session...")
                AppSession.currentNetwork = Network.from(device)
                AppSession.currentUser = User.from(user)
                AppSession.clearIntermediateNetwork()
                AppSession.finalizeNewSession(AppSession.getUserToken(bundleId))
                AppSession.changeState(100)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            1 -> {
                // The incoming value is ignored, and the token is saved under bundleId before the
                // action runs, so the action can rely on it being stored.
                val tokenEntity = payload as UserTokenData
                val callback = action as MNAction
                Timber.d("Injecting new session and activating...")
                val tokenString = tokenEntity.tokenString
                AppSession.saveUserToken(bundleId, tokenString)
                MNCallback.safeInvoke(callback)
            }
            2 -> {
                val comment = payload as PostDetail
                val callback = action as MNAction
                // The comments in the list are added under bundleId before the action is invoked.
                val children = value as ListData<*>
                Timber.d(CountMessageFormatter.concat("Fetched ", children.size(), " children comments"))
                comment.addChildComments(bundleId, children)
                MNCallback.safeInvoke(callback)
            }
            3 -> {
                val card = payload as ActionCardModel?
                val target = action as CourseworkComposite
                // A null payload throws NullPointerException here, before anything launches. The
                // refresh job runs in the target's lifecycle scope, so it is cancelled along with
                // that lifecycle.
                card!!.markBusy()
                target.lifecycleScope.launch(block = CourseworkCardRefreshJob(target, bundleId, card, null))
            }
            4 -> {
                val toggleStatus = action as MNConsumer<Any>
                val grantHolder = payload as Ref.ObjectRef<*>
                // The element is read at call time and must hold KalturaGrantData, whose progress
                // for bundleId goes straight to the consumer.
                val grantData = grantHolder.element as KalturaGrantData
                toggleStatus.accept(grantData.computeOverallProgress(bundleId))
            }
            else -> {
                val member = payload as ProfileFragment
                val callback = action as MNConsumer<Any>
                val data = value as MemberData
                // The fragment gets the raw MemberData before the callback receives the Person
                // built from it.
                member.member = data
                Timber.d(MessageFormatter.concat("Fetched Member ", bundleId, ". Populating UI..."))
                callback.accept(Person.create(data))
            }
        }
    }
}
