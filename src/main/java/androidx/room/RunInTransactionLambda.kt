package androidx.room

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] inside a transaction of [db], holding the [TransactionElement] of the current
 * coroutine context until the transaction has ended.
 */
suspend fun <R> CoroutineScope.runInTransactionLambda(
    db: RoomDatabase,
    block: suspend () -> R
): R {
    // Throws NullPointerException when the context has no TransactionElement.
    val controlJob = this.coroutineContext[TransactionElement.Key]!!
    // Acquired before begin and released after end, even when block throws.
    controlJob.acquire()
    try {
        db.beginTransaction()
        try {
            val returnValue = block()
            // Marked successful only after block returns, so a throw ends the transaction
            // unsuccessfully.
            db.setTransactionSuccessful()
            return returnValue
        } finally {
            db.endTransaction()
        }
    } finally {
        controlJob.release()
    }
}
