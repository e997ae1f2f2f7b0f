package androidx.lifecycle

import androidx.activity.b0_2
import kotlinx.coroutines.flow.Flow

class v_2(private val flow:Flow<Any?>) {
    suspend fun LiveDataScope<Any?>.collectFlow() {
        flow.collect(b0_2(this, 4))
    }
}
