package tags

/**
 * A shared success callback for tag loaders that does nothing.
 */
object NoOpTagAction : Function0<Unit> {
    override fun invoke() {
        return
    }
}
