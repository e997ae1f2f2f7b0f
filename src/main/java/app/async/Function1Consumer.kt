package app.async

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

import java.io.Serializable

// Modes 0 to 2 pass any value on, every other mode expects a CommandError.
class Function1Consumer(
    private val mode: Int,
    private val function: Function1<Any?, *>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (mode) {
            // A null value passes in every mode. Other modes throw if the value is not a
            // CommandError.
            0, 1, 2 -> function.invoke(value)
            else -> function.invoke(value as CommandError?)
        }
    }
}
