package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * Runs asynchronous tasks one after another: each starts when the one before it completes. A
 * failing task that [ChainedTask.stopOnError] stops the chain; the first failure is reported once
 * the chain ends.
 */
class ChainedExecutor {
    /** A named step; [run] gets the callbacks that end it. */
    class ChainedTask(
        val name: String,
        val stopOnError: Boolean,
        val run: (MNAction, MNConsumer<CommandError>) -> Unit,
    )

    private val tasks = ArrayDeque<ChainedTask>()
    private var firstError: CommandError? = null

    fun addTask(task: ChainedTask) {
        tasks.addLast(task)
    }

    fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val task = tasks.removeFirstOrNull()
        if (task == null) {
            firstError?.let { MNCallback.safeInvoke(onError, it) } ?: MNCallback.safeInvoke(onSuccess)
            return
        }
        task.run({ execute(onSuccess, onError) }, { error ->
            Timber.w("Chained task ${task.name} failed: ${error.message}")
            if (firstError == null) firstError = error
            if (task.stopOnError) tasks.clear()
            execute(onSuccess, onError)
        })
    }
}
