package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

class u_2(private val liveData:LiveData<Any?>) {
    suspend fun ProducerScope<Any?>.produceLiveData() {
        val emitter= q_2(this)
        withContext(Dispatchers.Main.immediate, r_2(liveData, emitter))
        awaitClose { GlobalScope.launch(Dispatchers.Main.immediate, block = s_2(liveData, emitter)) }
    }
}
