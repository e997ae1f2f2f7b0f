package com.syrino.android.app.managers

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/** The app's configuration values (from the `settings_media.xml` settings). */
object AppConfig {
    /** Seconds of playhead between two video progress reports to the server; 0 or less turns them off. */
    @JvmStatic
    fun getVideoProgressFrequency(): Int = MBApplication.getContext().resources.getInteger(R.integer.video_progress_frequency)
}
