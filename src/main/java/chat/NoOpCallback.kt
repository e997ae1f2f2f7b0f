/*
 * Does nothing when called; PreviousRepliesLoader passes it along with CommandErrorIgnorer.
 */
package chat

object NoOpCallback : Function0<Unit> {
    override fun invoke() {
        return
    }
}
