package tags

import com.syrino.android.app.network.CommandError

/**
 * A shared error handler for tag loaders that discards the error.
 */
object NoOpTagErrorHandler : Function1<CommandError, Unit> {
    override fun invoke(commandError: CommandError) {
        return
    }
}
