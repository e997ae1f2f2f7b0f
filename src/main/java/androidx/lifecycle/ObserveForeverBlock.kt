package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** Main-thread block that starts observing a LiveData forever with the given observer (see LiveDataFlowProducer). */
class ObserveForeverBlock(private val liveData: LiveData<Any?>, private val observer: Observer<Any?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.observeForever(observer)
    }
}
