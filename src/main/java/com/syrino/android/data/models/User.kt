package com.syrino.android.data.models

/** A member of a network, identified by its server [id]. */
class User(val id: Long) {
    companion object {
        private var currentUser = User(0)

        /** The signed-in user; id 0 until the session sets one. */
        @JvmStatic
        fun current(): User = currentUser

        /** Makes [user] the signed-in user. */
        @JvmStatic
        fun setCurrent(user: User) {
            currentUser = user
        }
    }
}
