package com.syrino.android.extensions

/** [ifTrue] when [condition] holds, else [ifFalse]: an if-expression usable as an argument. */
fun <T> iff(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
