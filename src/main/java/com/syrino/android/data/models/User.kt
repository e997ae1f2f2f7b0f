package com.syrino.android.data.models

import com.datadog.android.Datadog
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserData

/** A member of a network as the server last described it; [current] is the signed-in user. */
class User(private var data: UserData) {
    val id: Long
        get() = data.id
    val email: String
        get() = data.email.orEmpty()
    val avatarUrl: String
        get() = data.avatarUrl.orEmpty()

    /** A user the server knows (a positive id); [empty] is not. */
    val isValid: Boolean
        get() = id > 0

    /** Names this user in the crash and RUM reports. */
    fun registerAnalytics() {
        Datadog.setUserInfo(id.toString(), null, email)
    }

    companion object {
        /** No user: id 0, not valid. */
        @JvmStatic
        fun empty(): User = User(UserData())

        @JvmStatic
        fun from(data: UserData): User = User(data)

        /** The signed-in user of the session; [empty] when there is none. */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        /** Makes [user] the session's signed-in user. */
        @JvmStatic
        fun setCurrent(user: User) {
            AppSession.currentUser = user
        }

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser
    }
}
