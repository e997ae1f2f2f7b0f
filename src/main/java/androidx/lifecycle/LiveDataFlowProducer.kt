/*
 * Turns a LiveData into a flow producer. An observer that sends each value into the channel is
 * registered forever on the main thread. When the channel closes, that observer is removed on the
 * main thread.
 */
package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

class LiveDataFlowProducer(private val liveData:LiveData<Any?>) {
    suspend fun ProducerScope<Any?>.produceLiveData() {
        val emitter= LiveDataFlowObserver(this)
        withContext(Dispatchers.Main.immediate, ObserveForeverBlock(liveData, emitter))
        // awaitClose's block cannot suspend, so the removal is launched as a new coroutine.
        awaitClose { GlobalScope.launch(Dispatchers.Main.immediate, block = RemoveObserverBlock(liveData, emitter)) }
    }
}
