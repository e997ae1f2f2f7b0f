package com.syrino.android.extensions

import android.os.Bundle

/** The bundle's keys and values as "{key=value, ...}", for logs. */
@Suppress("DEPRECATION")
fun Bundle.toDebugString(): String = keySet().joinToString(", ", "{", "}") { "$it=${get(it)}" }

/** Puts [spaceId] under "space_id" (the key space broadcasts are read by) and returns the bundle. */
fun Bundle.withSpaceId(spaceId: Long): Bundle = apply { putLong("space_id", spaceId) }
