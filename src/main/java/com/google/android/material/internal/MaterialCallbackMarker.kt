package com.google.android.material.internal

/**
 * Marker the shrinker gave the app's merged lambda class `u0_2`: it names no member of its own,
 * so it only tags the instances that take part in the Material helpers' callbacks.
 */
interface MaterialCallbackMarker
