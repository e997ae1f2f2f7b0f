package com.syrino.android.data.result

/** The outcome of a suspending request: its data, or the error that stopped it. */
sealed class SimpleResult<out T, out E> {
    class Success<T>(val data: T) : SimpleResult<T, Nothing>()

    class Failure<E>(val error: E) : SimpleResult<Nothing, E>()
}
