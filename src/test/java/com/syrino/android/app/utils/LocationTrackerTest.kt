/*
 * Drives LocationTracker against Robolectric's shadow location service, which reports a simulated
 * fix, and checks what its getters and the enableLocationAndUpdate callback give when permission
 * is granted versus refused or device location is off. setUp clears the cached lastLocation and
 * re-enables tracking, because LocationTracker keeps static state between tests.
 */
package com.syrino.android.app.utils

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTrackerTest {
    private val results = mutableListOf<Boolean>()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Before
    fun setUp() {
        LocationTracker.lastLocation = null
        LocationTracker.enableLocation(true)
        shadowOf(AppUtil.getLocationService()).setLocationEnabled(true)
        shadowOf(AppUtil.getLocationService()).simulateLocation(Location("gps").apply { latitude = 40.7; longitude = -74.0 })
    }

    @Test
    fun grantedPermissionGivesTheDeviceCoordinates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Before any update the string reads 1000,1000; only after enableLocationAndUpdate reports
        // true does it carry the simulated fix.
        assertEquals("1000,1000", LocationTracker.getLocationString())
        LocationTracker.enableLocationAndUpdate({ results += it })
        assertEquals(listOf(true), results)
        assertEquals("40.7,-74.0", LocationTracker.getLocationString())
        assertEquals(-74.0, LocationTracker.getLocationLongitude(false)!!, 0.0)
    }

    @Test
    fun refusedPermissionOrDeviceLocationOffGivesFalseAndNoCoordinates() {
        LocationTracker.enableLocationAndUpdate({ results += it })
        val request = shadowOf(activity).lastRequestedPermission
        // Both requested permissions are denied through the activity's result callback, and this
        // makes the first callback report false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        shadowOf(AppUtil.getLocationService()).setLocationEnabled(false)
        LocationTracker.enableLocationAndUpdate({ results += it })
        assertEquals(listOf(false, false), results)
        // Neither refusal leaves a latitude behind.
        assertEquals(null, LocationTracker.getLocationLatitude(true))
    }
}
