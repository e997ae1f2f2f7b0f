package com.syrino.android.data.models

/** One line of the app's log, as the debug logs screen lists it. */
class LogcatEntry(val message: String)
