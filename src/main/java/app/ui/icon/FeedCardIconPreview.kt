/*
 * Shows the filled feed card drawable through IconComponent, centred inside a Box that wraps its
 * content.
 */
package app.ui.icon

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.R
import com.syrino.android.app.component.icon.IconComponent

@Composable
fun FeedCardIconPreview() {
    Box(contentAlignment = Alignment.Center) {
        IconComponent(R.drawable.feed_card_filled)
    }
}
