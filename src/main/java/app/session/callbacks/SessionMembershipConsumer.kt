/*
 * Handles the outcomes of session and membership requests in one serializable consumer whose
 * branch is picked by kind. Most branches first update flags on User.current() or the session
 * store keyed by bundleId and then forward the value to the wrapped callback, so the callback sees
 * the state already changed. Branch 0 and the fallback expect a CommandError, and the others
 * expect a successful response.
 */
package app.session.callbacks

import androidx.room.v0_2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData

import java.io.Serializable

import strings.MessageFormatter

import timber.log.Timber

// kind selects which callback body acceptThrows runs.
@Suppress("SerialVersionUIDInSerializableClass")
class SessionMembershipConsumer(val bundleId: Long, val callback: MNConsumer<Any>, val kind: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                value as CommandError
                // Status 498 or 404 means the session is already gone, so it is removed locally
                // and reported as success. Any other status is reported as a failure and leaves
                // the session in place.
                if (value.isAnyOfStatus(498, 404)) {
                    Timber.d("Session Already Terminated!")
                    AppSession.removeSession(bundleId)
                    MNCallback.safeInvoke(callback, AppSessionResult.success())
                }
                else {
                    Timber.d(MessageFormatter.concat("Session Termination Failure: ", value.message))
                    MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(value))
                }
            }
            1 -> {
                value as CommentData
                User.current().toggleCommentedOnPost(bundleId, true)
                callback.accept(value)
            }
            2 -> {
                value as CommentData
                User.current().toggleRepliedToComment(bundleId, true)
                callback.accept(value)
            }
            3 -> {
                value as UserData
                User.current().toggleSolmeBexMember(bundleId, true)
                // A host also gets moderator and a moderator gets only moderator, while any other
                // role leaves just membership set. Because the literal comes first, a null role
                // matches neither.
                if ("host" == value.membership.role) {
                    User.current().toggleSolmeBexHost(bundleId, true)
                    User.current().toggleSolmeBexModerator(bundleId, true)
                }
                else if ("moderator" == value.membership.role) {
                    User.current().toggleSolmeBexModerator(bundleId, true)
                }
                callback.accept(value)
            }
            4 -> {
                value as ListData<*>
                // Applies only when bundleId is the current user's id, and otherwise passes the
                // list on untouched. Each item's host and moderator flags are overwritten, so they
                // can be cleared as well as set.
                if (User.current().id == bundleId) {
                    for (flex in value.items as List<SolmeBexMicroWithRoleData>) {
                        User.current().toggleSolmeBexHost(flex.id, "host" == flex.role)
                        User.current().toggleSolmeBexModerator(flex.id, "moderator" == flex.role || "host" == flex.role)
                        User.current().toggleSolmeBexMember(flex.id, true)
                    }
                }
                callback.accept(value)
            }
            else -> {
                // Logs the error and forwards it without changing any state.
                value as CommandError
                Timber.e(v0_2.n("Failed to cancel Internal Membership Status for bundleId: ", bundleId))
                callback.accept(value)
            }
        }
    }
}
