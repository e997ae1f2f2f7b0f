/*
 * Used as a semantics lambda, it writes the icon id and colour onto each receiving node.
 */
package app.ui.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.syrino.android.ui.components.semantics.setSemanticIconColor
import com.syrino.android.ui.components.semantics.setSemanticIconId

class SemanticIconProperties(
    private val iconId: Int,
    private val iconColor: Color
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setSemanticIconId(iconId)
        // The colour is stored as the packed ARGB Int from toArgb.
        receiver.setSemanticIconColor(iconColor.toArgb())
    }
}
