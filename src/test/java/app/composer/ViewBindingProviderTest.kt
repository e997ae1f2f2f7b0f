package app.composer

import com.syrino.android.contexts.MainActivity
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.notifications.screens.`NotificationFragment$RecyclerViewAdapter$ViewHolder`
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingProviderTest {

    @Test
    fun notificationCardsAreBoundThroughTheProviderAndAnotherOwnerIsRefused() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = NotificationFragment.create()
        fragment.show()
        Servers.await { fragment.isViewAvailable() && fragment.binding.recyclerview.childCount > 0 }
        val list = fragment.binding.recyclerview
        val holder = list.getChildViewHolder(list.getChildAt(0)) as `NotificationFragment$RecyclerViewAdapter$ViewHolder`
        val binding = ViewBindingProvider(holder.itemComponent, 8)() as ComponentItemPreviewCardBinding
        assertEquals("Ada replied to your post", binding.contentTextview.text.toString())
        assertThrows(ClassCastException::class.java) { ViewBindingProvider(holder.itemComponent, 0)() }
    }
}
