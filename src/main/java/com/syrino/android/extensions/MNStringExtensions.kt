package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString

/** This text as an [MNString]. */
fun String.toMNString(): MNString = MNString.fromString(this)
