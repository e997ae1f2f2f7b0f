/*
 * Semantics block that sets the test tag "Network Name" on the node it is applied to.
 */
package drawer.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object NetworkNameTagSetter : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Network Name"
    }
}
