package com.syrino.android.app.network

import app.async.CommandErrorHandler
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Runs a [Command]'s request off the main thread and delivers its result on the main thread, while
 * the handler's view is still there: the result to the success consumer, a failure (after one
 * retry through the retry source when the command asks for it) to [CommandErrorHandler].
 */
object CommandExecutor {

    /** Debug switch: when on, debug builds answer every request with 503. */
    @Volatile
    @JvmStatic
    var maintenanceModeEnabled = false

    @JvmStatic
    fun isMaintenanceModeEnabled(): Boolean = maintenanceModeEnabled

    @JvmStatic
    fun <T> asyncExecute(
        handler: SubscriptionHandler,
        command: Command<T>,
        onSuccess: MNConsumer<in T>,
        onError: MNConsumer<CommandError>
    ): Disposable = execute(handler, command, command.source, onSuccess)

    private fun <T> execute(
        handler: SubscriptionHandler,
        command: Command<T>,
        source: Observable<T>,
        onSuccess: MNConsumer<in T>
    ): Disposable = source
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { result ->
                if (handler.isViewAvailable) MNCallback.safeInvoke(onSuccess, result)
                else Timber.d("Dropped a result: its view is gone")
            },
            { throwable ->
                val error = CommandError(throwable)
                if (command.retrySource != null && command.shouldRetry(error.status)) {
                    command.markRetry()
                    command.disposable = execute(handler, command, command.retrySource, onSuccess)
                } else if (handler.isViewAvailable) {
                    CommandErrorHandler(command, 0).accept(error)
                }
            }
        )
}
