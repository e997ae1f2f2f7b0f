/*
 * Only the coarse location permission is checked: if it is already granted, the running onboarding
 * strategy moves forward at once; if not, the fragment asks the system for it and nothing moves
 * yet.
 */
package com.syrino.android.features.onboarding.external.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/** State of [ExternalShareLocationFragment]: asks for the location permission, moving on once it is granted. */
class ExternalShareLocationFragmentModel {
    fun checkLocationPermission(fragment: Fragment) {
        val granted = ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) {
            Timber.d("Location permission granted")
            ExternalOnboarding.navigator.currentStrategy.goForward()
        } else {
            // The system's answer comes later, tagged with REQUEST_LOCATION as its request code;
            // this branch never calls goForward itself.
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_LOCATION)
        }
    }

    companion object {
        const val REQUEST_LOCATION = 301
    }
}
