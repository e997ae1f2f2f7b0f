package com.google.firebase.messaging

import android.content.SharedPreferences
import java.util.ArrayDeque

/**
 * A queue of strings kept in memory ([d]) and saved to [a] under the key [b], each item followed by
 * the separator [c] (DispatchRunnable 3 writes it out).
 */
class s_2(val a: SharedPreferences, val b: String, val c: String, val d: ArrayDeque<String> = ArrayDeque())
