package com.syrino.android.data.result

import com.syrino.android.app.network.CommandError

/** The outcome of a suspending request: its data, or the error that stopped it. */
sealed class SimpleResult<out T> {
    class Success<T>(val data: T) : SimpleResult<T>()

    class Failure(val error: CommandError) : SimpleResult<Nothing>()
}
