package com.syrino.android.app.callbacks

/** A result that may hold no [value] (e.g. a picker closed without a choice). */
class MNOptional<T>(val value: T?)
