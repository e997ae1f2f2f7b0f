/*
 * Gates a four-argument callback behind a debouncer, so a call that arrives while it is busy is
 * dropped. Variant 0 runs a four-argument function and releases the debouncer afterwards. Any
 * other variant passes a reset callback as a fifth argument.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNQuadConsumer
import java.io.Serializable

class DebouncedQuadConsumer(
  val debouncer: MNDebouncer<*>,
  val callback: Function<*>,
  val variant: Int
) : MNQuadConsumer<Any?, Any?, Any?, Any?>, Serializable {
  @Suppress("UNCHECKED_CAST")
  override fun accept(first: Any?, second: Any?, third: Any?, fourth: Any?) {
    when (variant) {
      0 -> {
        if (!debouncer.isBusy) {
          debouncer.isBusy = true

          try {
            (callback as Function4<Any?, Any?, Any?, Any?, Unit>).invoke(
              first, second, third, fourth
            )
          } finally {
            // Runs even when the callback throws.
            debouncer.release()
          }
        }
      }
      else -> {
        if (!debouncer.isBusy) {
          debouncer.isBusy = true

          // the callback releases the debouncer itself through the reset callback
          (callback as Function5<Any?, Any?, Any?, Any?, Any?, Unit>).invoke(
            first, second, third, fourth,
            DebounceResetCallback(debouncer, 2)
          )
        }
      }
    }
  }
}
