package androidx.lifecycle

import kotlinx.coroutines.channels.ProducerScope

/** Observer of a LiveData that sends each value into the producing flow (LiveData → Flow, see LiveDataFlowProducer). */
class LiveDataFlowObserver(private val scope: ProducerScope<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        scope.trySend(value)
    }
}
