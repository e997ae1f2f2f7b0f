/*
 * Keeps the persisted location opt-in flag and the latest location fix, and decides whether
 * coordinates are usable. Location requests go through DevicePermissionHandler with no-op
 * callbacks. lastLocation is never assigned in this object, so the coordinate getters read
 * whatever it holds after a request. A manual override string and a feature-flag prompt check sit
 * alongside.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import androidx.core.location.LocationManagerCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LocationTracker {
    /**
     * Read once from the "pref_location" preference, defaulting to false; enableLocation is the
     * only writer and stores each change back to preferences.
     */
    @JvmStatic
    var isEnabled = SharedPrefUtil.getBoolean("pref_location", false)
        private set
    var lastLocation: Location? = null

    @JvmField
    var locationOverride = String.empty()

    @JvmStatic
    fun areValidCoordinates(
        latitude: Double?,
        longitude: Double?
    ): Boolean {
        // Rejects null and rejects (0,0); it passes if at least one coordinate is not
        // approximately zero, so (0.0, 12.5) is valid but (0.0, 0.0) is not.
        return latitude != null && longitude != null &&
                (!latitude.isApproxZero() || !longitude.isApproxZero())
    }

    @JvmStatic
    fun enableLocation(enable: Boolean) {
        isEnabled = enable
        SharedPrefUtil.putBoolean("pref_location", enable)
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun enableLocationAndUpdate(
        onNext: MNConsumer<Boolean>? = null,
        showSettingsPrompt: Boolean = false
    ) {
        // With device location services off, it reports false without going through the permission
        // flow.
        if (isDeviceLocationEnabled()) {
            DevicePermissionHandler.handlePermission(
                showSettingsPrompt,
                { onNext?.accept(it) },
                DevicePermissionHandler.Permission.LOCATION
            )
        } else {
            onNext?.accept(false)
        }
    }

    @JvmStatic
    fun getLocationLatitude(retry: Boolean): Double? {
        return lastLocation?.latitude
            ?: run {
                // retry allows at most one extra attempt: it requests a fix, then recurses with
                // retry=false, so if lastLocation is still null the result is null.
                if (retry) {
                    requestRawLocation()
                    getLocationLatitude(retry = false)
                } else {
                    null
                }
            }
    }

    @JvmStatic
    fun getLocationLongitude(retry: Boolean): Double? {
        return lastLocation?.longitude
            ?: run {
                if (retry) {
                    requestRawLocation()
                    getLocationLongitude(retry = false)
                } else {
                    null
                }
            }
    }

    @JvmStatic
    fun getLocationString(): String {
        // Fallback when no location has been received
        return lastLocation?.let { "${it.latitude},${it.longitude}" } ?: "1000,1000"
    }

    @JvmStatic
    fun isDeviceLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(AppUtil.getLocationService())
    }

    @JvmStatic
    val isLocationAvailable: Boolean
        get() = lastLocation?.run { areValidCoordinates(latitude, longitude) } ?: false

    @JvmStatic
    val isLocationOverridden: Boolean
        get() = locationOverride.isNotBlank()

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocation() {
        // Nothing is requested while the user has not opted in.
        if (isEnabled) {
            DevicePermissionHandler.handlePermission(
                { /* no-op */ },
                DevicePermissionHandler.Permission.LOCATION
            )
        }
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocationQuietly() {
        // Unlike requestRawLocation, this proceeds only when permission is already granted, and it
        // passes false in the position where enableLocationAndUpdate passes showSettingsPrompt.
        if (isEnabled && DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.LOCATION)) {
            DevicePermissionHandler.handlePermission(
                false,
                { /* no-op */ },
                DevicePermissionHandler.Permission.LOCATION
            )
        }
    }

    @JvmStatic
    fun shouldPromptForLocation(): Boolean {
        // All three must hold: the network's location flag is on, device location is on, and the
        // current user has no real location.
        return Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                isDeviceLocationEnabled() &&
                !User.current().hasRealLocation()
    }
}
