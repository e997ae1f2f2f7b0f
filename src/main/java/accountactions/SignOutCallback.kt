package accountactions

/** The sign-out callback under the name the account screens import it by. */
typealias SignOutCallback = app.callbacks.signout.SignOutCallback
