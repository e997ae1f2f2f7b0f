/*
 * Copies each value of the wrapped flow into the LiveData builder's scope, using
 * DispatchFlowCollector.
 */
package androidx.lifecycle

import androidx.activity.DispatchFlowCollector
import kotlinx.coroutines.flow.Flow

class FlowLiveDataCollector(private val flow:Flow<Any?>) {
    suspend fun LiveDataScope<Any?>.collectFlow() {
        flow.collect(DispatchFlowCollector(this, 4))
    }
}
