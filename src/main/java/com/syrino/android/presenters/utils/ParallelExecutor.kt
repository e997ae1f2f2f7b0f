package com.syrino.android.presenters.utils

import timber.log.Timber

/**
 * Starts asynchronous tasks all at once and runs a completion callback once every one of them has
 * completed (at once when there are none).
 */
class ParallelExecutor {
    /** A named task; [run] starts it and calls [complete] on the task when it is done. */
    class ParallelTask(
        val name: String,
        isComplete: Boolean,
        private val run: (ParallelTask) -> Unit,
    ) {
        var isComplete = isComplete
            private set
        internal var executor: ParallelExecutor? = null

        fun complete() {
            if (isComplete) return
            isComplete = true
            Timber.d("Parallel task $name complete")
            executor?.onTaskComplete()
        }

        internal fun start() = run(this)
    }

    private val tasks = mutableListOf<ParallelTask>()
    private var onComplete: (() -> Unit)? = null

    fun addTask(task: ParallelTask) {
        task.executor = this
        tasks.add(task)
    }

    fun execute(onComplete: () -> Unit) {
        this.onComplete = onComplete
        tasks.filterNot { it.isComplete }.forEach { it.start() }
        onTaskComplete()
    }

    private fun onTaskComplete() {
        if (tasks.all { it.isComplete }) {
            val callback = onComplete ?: return
            onComplete = null
            callback()
        }
    }
}
