/*
 * Produces a value for an owner object on each invoke call, with the kind code choosing among
 * several kinds of result. These are view bindings built on the owner's root view, fragment
 * argument lookups with a fallback value, a parent dialog lookup, a state flow seeded from a
 * draft, a one-item list, click handler calls and a progress button populator. Each branch casts
 * owner to the one type it expects, so a mismatched owner and kind throws ClassCastException only
 * when invoke runs, not at construction.
 */
package app.composer

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentSpaceSelectedBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.features.chat.fragments.ConversationErrorHandler
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared lazy initializer; [kind] selects which value is produced for [owner].
 */
class ViewBindingProvider(val owner: Any, val kind: Int) : kotlin.jvm.functions.Function0<Any?> {

    override fun invoke(): Any? {
        // The result is typed Any?, so callers must cast it back to the type their kind produces.
        // No branch guards the range of kind, so for example 29 or -1 falls to the final
        // LargeCompletePromptView branch.
        return when (kind) {

            // Every binding branch calls bind on the owner's existing rootView, so that view must
            // exist before invoke, and each call returns a new binding object.
            0 -> ComposerComponentBinding.bind((owner as ComposerComponent).rootView)

            // The fallback AnalyticsContext is constructed on every invoke, whether or not the
            // argument is present, because Kotlin evaluates arguments before the call.
            1 -> (owner as GifPickerPopup).getArgumentSafe("analytics_context", AnalyticsContext())

            2 -> ComponentPollChoiceBinding.bind((owner as PollChoiceComponent).rootView)

            // Reads the id through the fragment's card at invoke time, so the card and its owning
            // space tag must already be set.
            3 -> (owner as PublicAnswerersFragment).card.owningSpaceTag.id

            // A new ConversationErrorHandler with code 6 is built as the second value on each
            // call.
            4 -> (owner as NotifyAllDialog).getArgumentSafe("onDismiss", ConversationErrorHandler(6))

            5 -> ComponentSpaceSelectedBinding.bind((owner as SpaceSelectedComponent).rootView)

            6 -> ComponentSpaceListItemBinding.bind((owner as SpaceListItemComponent).rootView)

            7 -> ComponentAttributionBinding.bind((owner as AttributionComponent).rootView)

            8 -> ComponentItemPreviewCardBinding.bind((owner as ItemPreviewCardComponent).rootView)

            9 -> ComponentMemberListItemBinding.bind((owner as MemberListComponent).rootView)

            10 -> ComponentMiniEventCardBinding.bind((owner as MiniEventCardComponent).rootView)

            11 -> ComponentProductListItemBinding.bind((owner as ProductListItemComponent).rootView)

            12 -> ComponentProductListItemPriceBinding.bind((owner as ProductListItemPriceComponent).rootView)

            13 -> ComponentPromoCardBinding.bind((owner as PromoCardComponent).rootView)

            14 -> ComponentStackedAvatarBinding.bind((owner as StackedAvatarComponent).rootView)

            // The flow starts from the value isDirty has at invoke time; later changes to isDirty
            // do not reach it unless code sets the flow's value.
            15 -> MutableStateFlow((owner as BaseDraft).isDirty)

            16 -> ComponentTableOfContentItemBinding.bind((owner as TableOfContentItemComponent).rootView)

            // The safe cast yields null when there is no parent fragment or it is not an MBDialog,
            // so callers must handle null.
            17 -> (owner as BugReporterFragment).getParentFragment() as? MBDialog

            18 -> ComponentCommentBinding.bind((owner as CommentComponent).rootView)

            19 -> ComponentCommentPagerBinding.bind((owner as CommentPagerComponent).rootView)

            20 -> ComponentCommentReplyBinding.bind((owner as CommentReplyComponent).rootView)

            21 -> ComponentActionCardBinding.bind((owner as ActionCardComponent).rootView)

            22 -> ComponentPostNavigationCardBinding.bind((owner as PostNavigationCardComponent).rootView)

            // Wraps the adapter's spaceNavigationPageFragment in a new one-element ArrayList.
            23 -> arrayListOf((owner as DrawerHostAdapter).spaceNavigationPageFragment)

            // Runs the click handler for its side effect and returns Unit, so the produced value
            // carries nothing, and every invoke triggers the handler again.
            24 -> {
                (owner as SolmeBexCollectionOverflowItem).clickHandler.invoke()
                Unit
            }
            // Works the same way as kind 24, but for a LinkItemState owner.
            25 -> {
                (owner as LinkItemState).clickHandler.invoke()
                Unit
            }

            // 'yours' is the value passed alongside the 'type' key, and like every default here it
            // is built on each call.
            26 -> (owner as EventsList).getArgumentSafe("type", "yours")

            27 -> ComponentStoryBinding.bind((owner as StoryComponent).rootView)

            28 -> FeedCardFaceExploreLayoutBinding.bind((owner as FaceExplorerComponent).rootView)

            else -> ProgressButtonViewPopulator((owner as LargeCompletePromptView).binding.builderCompleteImageView.root)
        }
    }
}
