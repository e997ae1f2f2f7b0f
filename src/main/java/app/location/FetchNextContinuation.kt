@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.location

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.models.LocationLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchNextContinuation(
    @JvmField val loader: LocationLoader, continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField var savedLoader: LocationLoader? = null
    @JvmField var firstConsumer: MNConsumer<*>? = null
    @JvmField var secondConsumer: MNConsumer<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the resumed value, which fetchNext reads when it continues from the saved label.
        this.result = result.value
        // Setting the sign bit tells fetchNext that this continuation is resuming, not starting a
        // new call.
        label = label or Int.MIN_VALUE
        // A suspend reference is a plain function taking the continuation as its last argument;
        // calling it this way re-enters fetchNext with this continuation.
        @Suppress("UNCHECKED_CAST")
        val fetchNext = LocationLoader::fetchNext as (LocationLoader, MNConsumer<*>?, MNConsumer<*>?, Continuation<Any?>) -> Any?
        return fetchNext(loader, null, null, this)
    }
}
