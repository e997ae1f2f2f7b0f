package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** Main-thread block that stops a forever-observer of a LiveData (t_2 kind 0, when the flow closes). */
class RemoveObserverBlock(private val liveData: LiveData<Any?>, private val observer: Observer<Any?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.removeObserver(observer)
    }
}
