/*
 * Supplies a fresh value from UuidGenerator each time it is invoked.
 */
package app.session.callbacks

import com.syrino.android.presenters.utils.UuidGenerator

object UuidSupplier : () -> Any {
    override fun invoke(): Any {
        return UuidGenerator.getUuid()
    }
}
