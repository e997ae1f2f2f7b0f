/*
 * Calls the stored function with the item scope and a pair of handlers picked by which: 0 uses
 * NoOpCallback and CommandErrorIgnorer, and any other value uses NoOpTagAction and
 * NoOpTagErrorHandler.
 */
package chat

import androidx.compose.foundation.lazy.LazyItemScope

import com.syrino.android.app.network.CommandError

import tags.NoOpTagAction
import tags.NoOpTagErrorHandler

class PreviousRepliesLoader(
    private val function: Function3<LazyItemScope, Function0<Unit>, Function1<CommandError, Unit>, Unit>,
    private val items: LazyItemScope,
    private val which: Int
) : Function0<Unit> {
    override fun invoke() {
        if (which == 0) {
            function.invoke(items, NoOpCallback, CommandErrorIgnorer)
        } else {
            function.invoke(items, NoOpTagAction, NoOpTagErrorHandler)
        }
    }
}
