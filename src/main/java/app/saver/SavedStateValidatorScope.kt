/*
 * Exposes the validateValue check of SavedStateHandle.Companion as a Compose SaverScope, so
 * canBeSaved accepts exactly the values that the companion validates.
 */
package app.saver

import androidx.compose.runtime.saveable.SaverScope
import androidx.lifecycle.SavedStateHandle
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class SavedStateValidatorScope constructor(
    private val companion: SavedStateHandle.Companion
) : SaverScope, FunctionAdapter {
    override fun canBeSaved(value: Any): Boolean {
        return companion.validateValue(value)
    }

    /**
     * The delegate is described as a one-argument reference to validateValue, and equals and
     * hashCode compare scopes through that reference instead of by identity.
     */
    override fun getFunctionDelegate(): Function<*> {
        return FunctionReferenceImpl(
            1,
            companion,
            SavedStateHandle.Companion::class.java,
            "validateValue",
            "validateValue(Ljava/lang/Object;)Z",
            0
        )
    }

    /**
     * Any SaverScope that is also a FunctionAdapter with an equal delegate counts as equal, and
     * each call builds new reference objects to compare.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SaverScope && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
