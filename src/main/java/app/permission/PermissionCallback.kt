package app.permission

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.presenters.permission.DevicePermissionHandler

/**
 * Hears whether a device permission was granted, selected by [kind]: 1 is a
 * [PermissionsRequestComposite] ([owner]) asking for [permission]; once granted it leaves the list.
 */
class PermissionCallback(val kind: Int, val owner: Any, val permission: Any) : MNConsumer<Boolean> {
    override fun acceptThrows(granted: Boolean) {
        when (kind) {
            1 -> {
                val composite = owner as PermissionsRequestComposite
                // A denied permission stays pending and the list is left unchanged.
                if (granted) {
                    composite.pendingPermissions.remove(permission as DevicePermissionHandler.Permission)
                    composite.refreshPermissions()
                }
            }
            else -> throw IllegalArgumentException("Unknown permission callback kind $kind")
        }
    }
}
