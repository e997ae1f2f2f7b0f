/*
 * Suspend lambda, run with a coroutine scope as receiver, that sends a NavigateToCreateSolmeBex
 * command over the view model's message bus; the scope argument itself is not used.
 */
package drawer.ui

import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import kotlinx.coroutines.CoroutineScope

class CreateSolmeBexCommandCoroutine(
    private val viewModel: NavigationDrawerViewModel,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messageBus.send(
            NavigateToCreateSolmeBex()
        )
    }
}
