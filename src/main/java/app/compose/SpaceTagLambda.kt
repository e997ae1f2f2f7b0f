/*
 * Composable content that lays out a space tag as a horizontal row of avatar, label and accent.
 * The three parts share one state object, and the given sizes set the row's minimum height.
 */
package app.compose

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.data.constants.SpaceTagSizes
import com.syrino.android.ui.compose.components.spacetag.Accent
import com.syrino.android.ui.compose.components.spacetag.Avatar
import com.syrino.android.ui.compose.components.spacetag.Label

class SpaceTagLambda(@JvmField val sizes: SpaceTagSizes, @JvmField val state: ButtonClickLambda) {
    @Composable
    operator fun invoke() {
        // heightIn sets a floor of sizes.minHeight. height(IntrinsicSize.Min) then sizes the row
        // to its children's minimum intrinsic height, so a child that fills the height matches its
        // tallest sibling.
        Row(
            modifier = Modifier.heightIn(sizes.minHeight).height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Call order here is the left-to-right order on screen.
            Avatar(state)
            Label(state)
            Accent(state)
        }
    }
}
