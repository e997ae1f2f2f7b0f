package consumers

import com.syrino.android.app.callbacks.MNConsumer

/** A value waiting to be handed on: [notifyConsumer] gives [value] to a consumer. */
class ConsumerUtil(val value: Any?) {
    companion object {
        /** Hands [util]'s value to [consumer]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun notifyConsumer(util: ConsumerUtil, consumer: MNConsumer<*>) {
            (consumer as MNConsumer<Any?>).accept(util.value)
        }
    }
}
