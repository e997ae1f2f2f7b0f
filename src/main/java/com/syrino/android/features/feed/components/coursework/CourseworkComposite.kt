package com.syrino.android.features.feed.components.coursework

import androidx.lifecycle.LifecycleOwner

/**
 * The coursework section of a space's feed (its course cards); it lives as long as the screen that
 * hosts it, so the work it starts ends with that screen.
 */
class CourseworkComposite(host: LifecycleOwner) : LifecycleOwner by host
