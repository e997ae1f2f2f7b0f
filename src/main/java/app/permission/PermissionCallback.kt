package app.permission

/** The device-permission callback under the name the live screens create it by; its kinds are DispatchConsumer's (1: a PermissionsRequestComposite's permission granted). */
typealias PermissionCallback = app.callbacks.DispatchConsumer
