/*
 * Error handler that accepts a CommandError and does nothing with it.
 */
package chat

import com.syrino.android.app.network.CommandError

object CommandErrorIgnorer : Function1<CommandError, Unit> {
    override fun invoke(commandError: CommandError) {
        return
    }
}
