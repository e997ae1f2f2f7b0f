/*
 * Singleton function object that returns true when the given Confetti particle reports itself
 * dead.
 */
package app.confetti

object ConfettiDeadCheck : (nl.dionsegijn.konfetti.core.emitter.Confetti) -> Boolean {
    override fun invoke(confetti: nl.dionsegijn.konfetti.core.emitter.Confetti): Boolean {
        return confetti.isDead()
    }
}
