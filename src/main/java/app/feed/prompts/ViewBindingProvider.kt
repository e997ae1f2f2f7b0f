/*
 * Acts as a no-argument function that casts target to the one type that the kind code, fixed at
 * construction, expects, and returns something derived from it. Depending on kind, that is a view
 * binding bound to a component's rootView, a fragment argument with a default, a progress-button
 * populator, a layout inflater, a newly built icon component, an attendee-presence value, or the
 * result of a side-effecting action. invoke dispatches on kind, and several kinds share a private
 * helper that switches on kind again to pick its cast. Because target is typed Any, a kind paired
 * with a target of another type throws a ClassCastException at the cast.
 */
package app.feed.prompts

import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.R
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.views.IconView

/**
 * The runtime type of target must match the branch that kind selects, and the result type differs
 * from kind to kind, which is why the return type is Any?.
 */
class ViewBindingProvider(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * The branches are not in numeric order, but each value from 0 to 28 appears exactly once; any
     * other value, negative or above 28, falls to the plan-link binding branch.
     */
    override fun invoke(): Any? = when (kind) {
        // Reads the referral_link argument and passes String.empty() as the default value to
        // getArgumentSafe.
        12 -> (target as InviteContactsFragment).getArgumentSafe("referral_link", String.empty())
        // Each binding branch calls the generated bind on the cast component's existing rootView
        // rather than inflating a new layout, so the component supplies the view and this class
        // only binds it.
        8 -> ComponentHashtagListItemBinding.bind((target as HashtagListItemComponent).rootView)
        // Kinds 7 and 1 both go to runAction, which checks kind again: 1 clears the prompt card's
        // transition state, while 7 treats target as captured video-thumbnail data.
        7 -> runAction()
        13 -> (target as ReferredUserJoinedFragment).getArgumentSafe("user", MemberData())
        16 -> ComponentLiveBroadcastLoadingBinding.bind((target as LiveBroadcastLoadingComponent).rootView)
        // Kinds 0 and 2 share createPopulator; 0 expects a LargeTransitionPromptView and 2 expects
        // a SmallCompletePromptView.
        0 -> createPopulator()
        11 -> ComponentRewardStatusBinding.bind((target as RewardStatusComponent).rootView)
        10 -> ComponentClipboardFieldBinding.bind((target as ClipboardFieldComponent).rootView)
        1 -> runAction()
        15 -> ComponentGlobalLiveItemBinding.bind((target as GlobalLiveItemComponent).rootView)
        9 -> ComponentAmbassadorSummaryBinding.bind((target as AmbassadorSummaryComponent).rootView)
        // Kinds 18 and 3 share getInflater; 3 takes the inflater from a PostCardComposite and 18
        // takes it from a PermissionsRequestComposite.
        18 -> getInflater()
        2 -> createPopulator()
        3 -> getInflater()
        14 -> ComponentGlobalLiveGalleryBinding.bind((target as GlobalLiveGalleryComponent).rootView)
        5 -> ComponentEventRsvpBinding.bind((target as EventRSVPComponent).rootView)
        6 -> ComponentPollPercentageLayoutBinding.bind((target as PollPercentageComponent).rootView)
        17 -> {
            // Success check icon
            val context = (target as LiveBroadcastMediaSetupComposite).rootView.context
            // Builds a new icon from the media-setup composite's context instead of binding an
            // existing view, so each call returns a fresh component.
            val component = ViewComponent(IconView(context))
            ColorPainter.paintColor(component.wrappedView, MNColor.color_5.ifDarkLight(MNColor.iconSuccessColor))
            component.wrappedView.setImageResource(R.drawable.check_breakout_circle_24)
            // The icon size is 24, matching the 24 in the drawable's resource name.
            component.wrappedView.setIconSize(24)
            component
        }
        4 -> ComponentTagBinding.bind((target as TagComponent).rootView)
        // Wraps the space's remaining invite count in a LiveSelectedAttendeePresence; let is
        // called without ?., so it only names space as it and performs no null check.
        19 -> (target as InviteSpeakerFragment).space.let { LiveSelectedAttendeePresence(it.getRemainingInvitesCount()) }
        // Kinds 20 to 28 each bind one attachment component's rootView; the plan-link component in
        // the else branch covers every other value.
        20 -> ComponentFileAttachmentBinding.bind((target as FileAttachmentComponent).rootView)
        21 -> ComponentImageAttachmentBinding.bind((target as ImageAttachmentComponent).rootView)
        22 -> ComponentCollectionLinkAttachmentBinding.bind((target as CollectionLinkAttachmentComponent).rootView)
        23 -> ComponentEventLinkAttachmentBinding.bind((target as EventLinkAttachmentDefaultComponent).rootView)
        24 -> ComponentEventLinkSmallAttachmentBinding.bind((target as EventLinkAttachmentSmallComponent).rootView)
        25 -> ComponentExternalLinkAttachmentBinding.bind((target as ExternalLinkAttachmentDefaultComponent).rootView)
        26 -> ComponentExternalLinkSmallAttachmentBinding.bind((target as ExternalLinkAttachmentSmallComponent).rootView)
        27 -> ComponentInternalLinkAttachmentBinding.bind((target as InternalLinkAttachmentDefaultComponent).rootView)
        28 -> ComponentInternalLinkSmallAttachmentBinding.bind((target as InternalLinkAttachmentSmallComponent).rootView)
        else -> ComponentPlanLinkAttachmentBinding.bind((target as PlanLinkAttachmentDefaultComponent).rootView)
    }

    /**
     * Only kinds 1 and 7 reach this helper from invoke, so the else branch here means kind 7.
     */
    private fun runAction() = when (kind) {
        1 -> (target as LargeIndividualPromptCard).clearTransitionState()
        else -> {
            val capturedData: VideoThumbnailCapturedData = target as VideoThumbnailCapturedData
            // Updates every post whose video asset matches externalAssetId from the captured data;
            // when no post matches, forEach runs nothing and no post changes.
            Feed.findPostsWithVideoAsset(capturedData.externalAssetId).forEach { it.updateFromRealtime(capturedData) }
        }
    }

    private fun createPopulator(): ProgressButtonViewPopulator {
        // Only kinds 0 and 2 reach this helper, so else here means kind 2 and its
        // SmallCompletePromptView.
        val completeImageView: RelativeLayout = when (kind) {
            0 -> (target as LargeTransitionPromptView).progressButtonBinding.root
            else -> (target as SmallCompletePromptView).binding.smallBuilderCompleteImageView.root
        }
        // The populator wraps whichever RelativeLayout was chosen above.
        return ProgressButtonViewPopulator(completeImageView)
    }

    private fun getInflater(): LayoutInflater {
        // Only kinds 3 and 18 reach this helper, so else here means kind 18.
        return when (kind) {
            3 -> (target as PostCardComposite).rootView.layoutInflater
            else -> (target as PermissionsRequestComposite).rootView.layoutInflater
        }
    }
}
