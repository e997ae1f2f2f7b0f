/*
 * Parameterless action that returns at once without any effect.
 */
package chat

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        return
    }
}
