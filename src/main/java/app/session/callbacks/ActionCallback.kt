package app.session.callbacks

/** The session callbacks' name for [app.handlers.ActionCallback]: runs an action whatever a request hands back. */
typealias ActionCallback = app.handlers.ActionCallback
