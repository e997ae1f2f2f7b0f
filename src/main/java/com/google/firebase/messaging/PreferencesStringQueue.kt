package com.google.firebase.messaging

import android.content.SharedPreferences
import java.util.ArrayDeque

/**
 * A queue of strings kept in memory ([items]) and saved to [preferences] under the key [key], each item followed by
 * the separator [separator] (DispatchRunnable 3 writes it out).
 */
class PreferencesStringQueue(val preferences: SharedPreferences, val key: String, val separator: String, val items: ArrayDeque<String> = ArrayDeque())
