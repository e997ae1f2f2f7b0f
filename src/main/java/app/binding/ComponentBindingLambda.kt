/*
 * Turns one zero-argument function class into many. The integer kind, fixed at construction,
 * decides on each invoke whether to build a view binding over the target's root view, run an
 * action, or create a badge view component. Kinds 0 to 28 each have a branch. Kinds 15 and 16
 * share getNetworkListItemBinding, 21 and 26 share getMembershipStatusStepBinding, and 12 and 13
 * share perform, so those helpers switch on kind again to choose the target type. Any other kind
 * reaches a fallback that treats the target as a PeopleExplorerComposite. The target is held
 * untyped and cast only inside the chosen branch, so pairing a kind with the wrong target fails at
 * invoke time, not at construction.
 */
package app.binding

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.databinding.NotificationFragmentBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.BadgeView

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// The kind selects which binding (or action) this shared lambda produces for its target.
class ComponentBindingLambda(
  val target: Any?,
  val kind: Int,
) : Lambda<Any>(0), Function0<Any> {
  /**
   * Returns Any so one class can serve callers that expect different binding types; each caller
   * must cast the result back to the type its kind produces. Nothing is cached, so every call
   * binds the root view again and returns a new object.
   */
  override fun invoke(): Any {
    // Every branch listed here returns, so control only passes below the when for kinds outside 0
    // to 28, such as 29 or -1.
    when (this.kind) {
      0 -> {
        // bind looks up the layout's child views by id under the component's root view. The cast
        // throws if target is null or is not a PlanLinkAttachmentSmallComponent, and the same
        // holds for each binding branch with its own component type.
        val binding = ComponentPlanLinkSmallAttachmentBinding.bind((target as PlanLinkAttachmentSmallComponent).rootView)
        return binding
      }
      1 -> {
        val binding = ComponentPollLinkAttachmentBinding.bind((target as PollLinkAttachmentDefaultComponent).rootView)
        return binding
      }
      2 -> {
        val binding = ComponentPollLinkSmallAttachmentBinding.bind((target as PollLinkAttachmentSmallComponent).rootView)
        return binding
      }
      3 -> {
        val binding = ComponentSpaceLinkAttachmentBinding.bind((target as SpaceLinkAttachmentDefaultComponent).rootView)
        return binding
      }
      4 -> {
        val binding = ComponentSpaceLinkSmallAttachmentBinding.bind((target as SpaceLinkAttachmentSmallComponent).rootView)
        return binding
      }
      5 -> {
        val binding = ComponentVideoAttachmentBinding.bind((target as VideoAttachmentComponent).rootView)
        return binding
      }
      6 -> {
        val binding = ComponentProgressBarBinding.bind((target as ProgressBarComponent).rootView)
        return binding
      }
      7 -> {
        // Unlike the component branches, this one uses requireView, which throws
        // IllegalStateException when the fragment has no view yet or its view is gone. So kind 7
        // must be invoked while the fragment's view exists.
        val binding = NotificationFragmentBinding.bind((target as NotificationFragment).requireView())
        return binding
      }
      8 -> {
        val binding = ComponentExternalOnboardingFooterBinding.bind((target as ExternalOnboardingFooterComponent).rootView)
        return binding
      }
      9 -> {
        val binding = ComponentExternalOnboardingHeaderBinding.bind((target as ExternalOnboardingHeaderComponent).rootView)
        return binding
      }
      10 -> {
        val binding = ComponentSignedInAsBinding.bind((target as ExternalSignedInAsComponent).rootView)
        return binding
      }
      11 -> {
        val binding = ComponentSocialSigninButtonBinding.bind((target as ExternalSocialSignInButtonComponent).rootView)
        return binding
      }
      12 -> {
        // Kinds 12 and 13 are actions rather than bindings: perform switches on kind again, and
        // Unit is returned only to satisfy the Any result type.
        perform()
        return Unit
      }
      13 -> {
        perform()
        return Unit
      }
      14 -> {
        val binding = ComponentSearchNetworkResultBinding.bind((target as ExternalSearchNetworkResultComponent).rootView)
        return binding
      }
      15 -> {
        // Kinds 15 and 16 yield the same binding type from two different component classes, and
        // the helper chooses the cast by kind.
        return getNetworkListItemBinding()
      }
      16 -> {
        return getNetworkListItemBinding()
      }
      17 -> {
        // Splash kinds 17 to 20 each cast to a different splash component and bind that
        // component's own splash layout, so swapping two of these kinds throws on the cast.
        val binding = SplashFragmentBrandedMightyBinding.bind((target as ExternalSplashBrandedMightyComponent).rootView)
        return binding
      }
      18 -> {
        val binding = SplashFragmentBrandedBinding.bind((target as ExternalSplashBrandedProComponent).rootView)
        return binding
      }
      19 -> {
        val binding = SplashFragmentMightyBinding.bind((target as ExternalSplashMightyComponent).rootView)
        return binding
      }
      20 -> {
        val binding = SplashFragmentBinding.bind((target as ExternalSplashProComponent).rootView)
        return binding
      }
      21 -> {
        // Kinds 21 and 26 both yield a ComponentMembershipStatusStepBinding, from the external and
        // the internal component respectively, through one helper.
        return getMembershipStatusStepBinding()
      }
      22 -> {
        val binding = ComponentCancelProgressBinding.bind((target as CancelProgressComponent).rootView)
        return binding
      }
      23 -> {
        // Kinds 22 to 25 cover the internal onboarding components, and each binds its component's
        // own layout under that component's rootView.
        val binding = ComponentInternalOnboardingFooterBinding.bind((target as InternalOnboardingFooterComponent).rootView)
        return binding
      }
      24 -> {
        val binding = ComponentInternalOnboardingHeaderBinding.bind((target as InternalOnboardingHeaderComponent).rootView)
        return binding
      }
      25 -> {
        val binding = ComponentMembershipStatusAtAGlanceBinding.bind((target as MembershipStatusAtAGlanceComponent).rootView)
        return binding
      }
      26 -> {
        return getMembershipStatusStepBinding()
      }
      27 -> {
        // Kinds 27 and 28 are the last binding branches, so any higher kind falls through to the
        // badge fallback below.
        val binding = ComponentBundleCardBinding.bind((target as BundleCardComponent).rootView)
        return binding
      }
      28 -> {
        val binding = ComponentAvatarDetailBinding.bind((target as AvatarDetailComponent).rootView)
        return binding
      }
    }
    // Fallback for any kind not matched above. Only the composite's root view context is used, to
    // build a new BadgeView wrapped in a ViewComponent, so each call yields a distinct view rather
    // than a binding.
    val context = (target as PeopleExplorerComposite).rootView.context
    val view = BadgeView(context)
    return ViewComponent(view)
  }

  /**
   * Called from invoke for kinds 12 and 13. Only 12 is tested here, so 13, or any other kind that
   * reaches this method, takes the password-sent path.
   */
  fun perform() {
    when (this.kind) {
      12 -> {
        val fragment = target as SplashChooserTransitionFragment
        // Advances the splash chooser through its view model's strategy and returns at once,
        // skipping the sign-in steps below.
        fragment.viewModel.strategy.goForward()
        return
      }
    }
    // The steps run in a fixed order: isSending is cleared first, then the installation channel is
    // unregistered, and only then is performSignIn called, so sign-in starts with the flag already
    // false.
    val model = target as ExternalAlertPasswordSentFragmentModel
    model.isSending = false
    AppConfig.unregisterInstallationChannel()
    model.performSignIn()
  }

  /**
   * Kind 21 binds an ExternalMembershipStatusStepComponent. Every other kind, in practice 26, is
   * cast to InternalMembershipStatusStepComponent, so calling this with an unrelated kind throws
   * on the cast.
   */
  fun getMembershipStatusStepBinding(): ComponentMembershipStatusStepBinding {
    when (this.kind) {
      21 -> {
        val binding = ComponentMembershipStatusStepBinding.bind((target as ExternalMembershipStatusStepComponent).rootView)
        return binding
      }
    }
    // Reached for kind 26 from invoke; the internal component uses the same step layout as the
    // external one, so the binding class is identical.
    val binding = ComponentMembershipStatusStepBinding.bind((target as InternalMembershipStatusStepComponent).rootView)
    return binding
  }

  /**
   * Kind 15 casts to ExternalAddANetworkComponent, and any other kind, in practice 16, casts to
   * ExternalNetworkListItemComponent. Both components bind the network list item layout, so the
   * return type is the same either way.
   */
  fun getNetworkListItemBinding(): ComponentNetworkListItemBinding {
    when (this.kind) {
      15 -> {
        val binding = ComponentNetworkListItemBinding.bind((target as ExternalAddANetworkComponent).rootView)
        return binding
      }
    }
    // Reached for kind 16 from invoke; a target of any other type throws here on the cast.
    val binding = ComponentNetworkListItemBinding.bind((target as ExternalNetworkListItemComponent).rootView)
    return binding
  }
}
