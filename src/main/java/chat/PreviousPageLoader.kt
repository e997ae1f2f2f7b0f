/*
 * Draws the show-previous-replies button as a lazy list item. It reads the item scope's change
 * state from the flags and skips the body when nothing relevant changed. Otherwise it builds
 * padding from theme spacing, a localized label and a click action remembered in the composition.
 * The click action is a PreviousRepliesLoader that calls the stored function with the scope, a
 * no-op callback and an error ignorer, and the button shows loading while the conversation fetches
 * earlier messages.
 */
package chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

class PreviousPageLoader(
    private val conversation: Conversation,
    private val function: Function3<LazyItemScope, Function0<Unit>, Function1<CommandError, Unit>, Unit>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits 0xe hold the scope's state; when they are 0 the composer is asked, which sets 4 if
        // the scope changed and 2 if it did not.
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Skips only when the masked bits equal 18 and bit 0 is clear: flags 0x10 plus an
        // unchanged scope (2) give 18, while changed 0 with an unchanged scope gives 2 and still
        // runs.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1562535061,
                    dirty,
                    -1,
                    "com.syrino.android.features.chat.compose.previousPageLoader.<anonymous> (ChatConversationComponent.kt:199)"
                )
            }
            val theme = MNTheme
            // Padding order is start, top, end, bottom, so top and bottom both use spacing100.
            val spacing100 = theme.getSpaces(composer, 6).spacing100
            val spacing100Bottom = theme.getSpaces(composer, 6).spacing100
            val modifier = Modifier.padding(
                theme.getSpaces(composer, 6).spacing800,
                spacing100,
                theme.getSpaces(composer, 6).spacing300,
                spacing100Bottom
            )
            val string = MNString.fromStringRes(R.string.show_previous_replies)
                .get(composer.consume(LocalContext))
            // Drives the button's loading state.
            val fetchingPrevious = conversation.isFetchingPrevious
            composer.startReplaceableGroup(-224578096)
            // The click action is remembered until the scope or the loader function changes.
            val invalid = ((dirty and 0xe) == 4) or composer.changedInstance(function)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue === Composer.Empty) {
                // Which 0 passes NoOpCallback and CommandErrorIgnorer to the function.
                rememberedValue = PreviousRepliesLoader(function, scope, 0)
                composer.updateRememberedValue(rememberedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = rememberedValue as Function0<Unit>
            composer.endReplaceableGroup()
            SimpleButtonComponent(
                SimpleButtonModel(text = string, isLoading = fetchingPrevious, onClick = onClick),
                SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
                modifier,
                null,
                composer,
                0,
                8
            )
            // Closes the trace section opened above, under the same check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
