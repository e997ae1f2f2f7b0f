package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString

/** This text as an [MNString] shown as it is. */
fun String.toMNString(): MNString = MNString.fromString(this)
