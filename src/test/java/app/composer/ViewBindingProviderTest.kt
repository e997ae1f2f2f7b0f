/*
 * Tests ViewBindingProvider, which takes an owner object and an integer case and, when invoked,
 * returns a binding of that owner chosen by the case. The first test gets a notification row's
 * card binding through case 8 and shows that a case meant for a different owner type ends in
 * ClassCastException. The second test creates many components on one parent and checks that each
 * component's binding root is the very view it reports as its root. It then reads a prompt view's
 * populator through case 99.
 */
package app.composer

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.*
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.notifications.screens.`NotificationFragment$RecyclerViewAdapter$ViewHolder`
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
        // The list is read only after the fragment's view exists and the server's notifications
        // have produced at least one row.
        Servers.await { fragment.isViewAvailable() && fragment.binding.recyclerview.childCount > 0 }
        val list = fragment.binding.recyclerview
        val holder = list.getChildViewHolder(list.getChildAt(0)) as `NotificationFragment$RecyclerViewAdapter$ViewHolder`
        // Case 8 is expected to give the preview card binding, whose text view holds the first
        // notification's text from the server data.
        val binding = ViewBindingProvider(holder.itemComponent, 8)() as ComponentItemPreviewCardBinding
        assertEquals("Ada replied to your post", binding.contentTextview.text.toString())
        // Case 0 applied to this item component fails its cast, so a wrong owner and case pairing
        // throws instead of returning some other binding.
        assertThrows(ClassCastException::class.java) { ViewBindingProvider(holder.itemComponent, 0)() }
    }

    /** Post, feed and detail components bind their own views through the provider on first use. */
    @Test
    fun componentsBindTheirOwnViews() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // One shared BaseComponentModel serves every component here, since the test checks only
        // view creation and binding.
        val m = BaseComponentModel()
        // assertSame compares identity, so a binding inflated apart from the component's root view
        // would fail even if its layout were equal.
        listOf(
            PollChoiceComponent(m).let { it.createView(parent); it.rootView to it.binding },
            SpaceSelectedComponent(m).let { it.createView(parent); it.rootView to it.binding },
            SpaceListItemComponent(m).let { it.createView(parent); it.rootView to it.binding },
            AttributionComponent(m).let { it.createView(parent); it.rootView to it.binding },
            MemberListComponent(m).let { it.createView(parent); it.rootView to it.binding },
            MiniEventCardComponent(m).let { it.createView(parent); it.rootView to it.binding },
            ProductListItemComponent(m).let { it.createView(parent); it.rootView to it.binding },
            ProductListItemPriceComponent(m).let { it.createView(parent); it.rootView to it.binding },
            PromoCardComponent(m).let { it.createView(parent); it.rootView to it.binding },
            StackedAvatarComponent(m).let { it.createView(parent); it.rootView to it.binding },
            TableOfContentItemComponent(m).let { it.createView(parent); it.rootView to it.binding },
            CommentPagerComponent(m).let { it.createView(parent); it.rootView to it.binding },
            CommentReplyComponent(m).let { it.createView(parent); it.rootView to it.binding },
            ActionCardComponent(m).let { it.createView(parent); it.rootView to it.binding },
            PostNavigationCardComponent(m).let { it.createView(parent); it.rootView to it.binding },
            StoryComponent(m).let { it.createView(parent); it.rootView to it.binding },
            FaceExplorerComponent(m).let { it.createView(parent); it.rootView to it.binding },
        ).forEach { (view, binding: ViewBinding) -> assertSame(view, binding.root) }
        val prompt = LargeCompletePromptView(activity)
        // Case 99 is expected to return a ProgressButtonViewPopulator whose view is the same
        // object as the root of the prompt's nested image binding.
        assertSame(prompt.binding.builderCompleteImageView.root, (ViewBindingProvider(prompt, 99)() as ProgressButtonViewPopulator).view)
    }
}
