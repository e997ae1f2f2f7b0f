package com.syrino.android.presenters.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.R
import timber.log.Timber

/**
 * Asks the user for a device permission through the main activity and reports whether it is
 * held. A granted [Permission.LOCATION] also reads the device's last known location into
 * [LocationTracker].
 */
object DevicePermissionHandler {

    /** The device permissions the app asks for, with the manifest permissions behind each. */
    enum class Permission(vararg val manifestPermissions: String) {
        CAMERA(Manifest.permission.CAMERA),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        CONTACTS(Manifest.permission.READ_CONTACTS),
        MICROPHONE(Manifest.permission.RECORD_AUDIO),
    }

    private var requestCount = 0

    /** Whether any of [permission]'s manifest permissions is granted. */
    @JvmStatic
    fun hasPermission(permission: Permission): Boolean = permission.manifestPermissions.any {
        ContextCompat.checkSelfPermission(MBApplication.getContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Hands [onResult] true when [permission] is held, asking the user first when it is not; a
     * refusal hands false and, with [showSettingsPrompt], explains where to turn it on.
     */
    @JvmStatic
    fun handlePermission(showSettingsPrompt: Boolean, onResult: MNConsumer<in Boolean>, permission: Permission) {
        if (hasPermission(permission)) return onGranted(permission, onResult)
        val registry = MBApplication.getMainActivity().activityResultRegistry
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
        launcher = registry.register("permission_${requestCount++}", ActivityResultContracts.RequestMultiplePermissions()) { results ->
            launcher.unregister()
            if (results.values.any { it }) {
                onGranted(permission, onResult)
            } else {
                Timber.d("Permission %s refused", permission)
                if (showSettingsPrompt) {
                    SmallDialogBuilder().withTitle(R.string.permission_denied).withSubtitle(R.string.permission_denied_settings).show()
                }
                onResult.accept(false)
            }
        }
        launcher.launch(arrayOf(*permission.manifestPermissions))
    }

    @JvmStatic
    fun handlePermission(onResult: MNConsumer<in Boolean>, permission: Permission) = handlePermission(true, onResult, permission)

    @SuppressLint("MissingPermission")
    private fun onGranted(permission: Permission, onResult: MNConsumer<in Boolean>) {
        if (permission == Permission.LOCATION) {
            val manager = AppUtil.getLocationService()
            manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
                ?.let { LocationTracker.lastLocation = it }
        }
        onResult.accept(true)
    }
}
