/*
 * Runs one of several screen, popup and profile callbacks as a single consumer, picking the branch
 * by the integer caseId fixed at construction and acting on target with the optional data passed
 * to acceptThrows. Cases 0 to 28 each cast target, and data where used, to the one type that
 * branch expects, so target and caseId must be paired correctly when the callback is built, or the
 * cast throws when it is invoked. Any other caseId falls through to the list-collecting branch at
 * the end. Several branches create further callbacks with their own case numbers, chaining steps
 * of onboarding and authentication. Serializing an instance also serializes target.
 */
package app.onboarding.callbacks2

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.extensions.visible
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInDialogHolder
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.features.profile.screens.DialogCallback
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch2.DispatchRunnable
import footercallbacks.FooterCallback
import footercallbacks.ModelIndexCallback
import fragmentcallbacks.FragmentCallback
import modelcallbacks.ModelCallback
import navigationcallbacks.SpaceNavigationCallback
import popupcallbacks.PopupCallback
import java.io.Serializable
import timber.log.Timber

/** Single consumer that runs one of several screen callbacks on [target], chosen by [caseId]. */
class OnboardingCallback(@JvmField val target: Any, @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Branches 0, 1, 3, 4, 5, 6, 9, 15, 16, 21, 22 and 28 ignore data; every other branch casts it
     * to a non-null type, so a null data there throws instead of being skipped.
     */
    override fun acceptThrows(data: Any?) {
        when (caseId) {
            0 -> {
                // Both target and viewModel are cast without checks, so this branch only works
                // when built for an ExternalNetworkCategoryFragment whose model is an
                // ExternalNetworkCategoryFragmentModel.
                val fragment = target as ExternalNetworkCategoryFragment
                val footerModel = (fragment.viewModel as ExternalNetworkCategoryFragmentModel).footerModel
                // A missing footer makes the whole update a no-op rather than an error.
                if (footerModel != null) {
                    val categories = (fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories
                    // The label follows the current selection, for example three categories with
                    // one selected gives Next, while none selected gives Skip.
                    if (categories.any { it.isSelected }) {
                        footerModel.setNextButtonAsNext()
                    } else {
                        footerModel.setNextButtonAsSkip()
                    }
                    // Marking dirty after changing the label is what makes the footer redraw with
                    // the new state.
                    footerModel.markDirty()
                }
            }
            1 -> {
                val model = target as ExternalOnboardingFragmentModel
                Timber.d("Next Button Clicked")
                // The keyboard is hidden before moving forward, so it is not left open when the
                // next step appears.
                AppUtil.hideKeyboard()
                model.goForward()
            }
            2 -> {
                val model = target as ExternalOnboardingFooterModel
                // Failure path for continuing onboarding: data must be a CommandError.
                val error = data as CommandError
                Timber.e("Continue Onboarding Failed: %s", error.message)
                DialogUtil.showError(error)
                // The next button is returned to idle after the error dialog, so the user can
                // press it again.
                model.markNextButtonIdle()
            }
            3 -> {
                val model = target as ExternalNonpaidPlanBuyFragmentModel
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                // After the network refresh this restarts the flow at the membership status
                // strategy.
                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            4 -> {
                val fragment = target as ExternalRaiseCurtainFragment
                (fragment.spinner.model as FancySpinnerModel).transition()
                // The spinner transition starts at once, and a DispatchRunnable built with case 16
                // on the same fragment is scheduled 2000 ms later.
                fragment.runWithDelay(DispatchRunnable(fragment, 16), 2000L)
            }
            5 -> {
                val fragment = target as ExternalShareLocationFragment
                Timber.d("Requesting Location Permission")
                (fragment.viewModel as ExternalShareLocationFragmentModel).checkLocationPermission(fragment)
            }
            6 -> {
                val fragment = target as ExternalSignBackInFragment
                fragment.viewModel.relaunchApp()
            }
            7 -> {
                val fragment = target as ExternalSignInFragment
                // data is a Boolean where true hides the container and false shows it.
                val hidden = data as Boolean
                val containerModel = fragment.containerComponent?.model as ContainerModel?
                if (containerModel != null) {
                    if (hidden) {
                        containerModel.gone()
                    } else {
                        containerModel.show()
                    }
                }
            }
            8 -> {
                val fragment = target as ExternalSignUpFragment
                val hidden = data as Boolean
                if (hidden) {
                    (fragment.informerContainer.model as ContainerModel).gone()
                } else {
                    (fragment.informerContainer.model as ContainerModel).show()
                }
            }
            9 -> {
                val model = target as ExternalSignUpFragmentModel
                // The form submission gets a ModelIndexCallback on the same model with index 0 as
                // its completion handler.
                model.submitForm(ModelIndexCallback(model, 0))
            }
            10 -> {
                val model = target as ExternalFacebookAuthFragmentModel
                val error = data as CommandError
                // Facebook, Google and LinkedIn failures are handled the same way: pending
                // authorization is cleared first, so the screen no longer waits on it.
                model.setAuthorizationPending(false)
                // A canceled operation, such as the user dismissing the sign-in, shows no dialog
                // but still navigates back on the next line.
                if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(error)
                }
                model.goBack()
            }
            11 -> {
                val model = target as ExternalGoogleAuthFragmentModel
                val error = data as CommandError
                model.setAuthorizationPending(false)
                if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(error)
                }
                model.goBack()
            }
            12 -> {
                val model = target as ExternalLinkedInAuthFragmentModel
                val error = data as CommandError
                model.setAuthorizationPending(false)
                if (!error.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(error)
                }
                model.goBack()
            }
            13 -> {
                val holder = target as LinkedInDialogHolder
                val error = data as CommandError
                // The loading dialog is closed and the error logged before the auth error is shown
                // on the holder's dialog.
                LoadingDialog.close()
                Timber.w(error)
                ExternalLinkedInDialog.showAuthError(holder.dialog, error)
            }
            14 -> {
                val fragment = target as ExternalForgotPasswordSendingFragment
                val error = data as CommandError
                // The error dialog carries a FragmentCallback on this fragment with index 1 as its
                // callback.
                DialogUtil.showError(error, FragmentCallback(fragment, 1))
            }
            15 -> {
                val component = target as ExternalSearchNetworkResultComponent
                // The value forwarded is the component's own model result; data is not used.
                component.onResultClicked.accept(component.model.result)
            }
            16 -> (target as ExternalMembershipStatusStep).execute()
            17 -> {
                val model = target as ExternalPaidScreeningQuestionsFragmentModel
                val footerModel = data as ExternalOnboardingFooterModel
                // The button is set busy before submitting, and the FooterCallback with index 1
                // receives the outcome.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(FooterCallback(footerModel, 1))
            }
            18 -> {
                val model = target as ExternalScreeningQuestionsFragmentModel
                val footerModel = data as ExternalOnboardingFooterModel
                // Same pattern as case 17 but for the unpaid questions model, with FooterCallback
                // index 2.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(FooterCallback(footerModel, 2))
            }
            19 -> {
                val component = target as InternalOnboardingFooterComponent
                val shown = data as Boolean
                // data is a Boolean where true shows the action button layout.
                if (shown) {
                    // For showing, the fade is set up, the layout is made visible and then faded
                    // in, in that order.
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    component.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    // Hiding fades out the action button itself rather than its layout.
                    AnimationHelper.fadeOut(component.binding.actionButton)
                }
            }
            20 -> {
                val model = target as InternalNonpaidPlanBuyFragmentModel
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                // Internal counterpart of case 3, restarting at the internal membership status
                // strategy.
                model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            // Delegates back navigation to the selection model's strategy.
            21 -> (target as InternalPlanSelectionFragmentModel).strategy.goBack()
            22 -> (target as InternalMembershipStatusStep).execute()
            23 -> {
                val model = target as InternalScreeningQuestionsFragmentModel
                val footerModel = data as InternalOnboardingFooterModel
                // Marks the internal footer busy, then submits with a ModelCallback on that
                // footer, case 26, as the completion handler.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(ModelCallback(footerModel, 26))
            }
            24 -> {
                val popup = target as ExpiredSubscriptionPopup
                // data is the result Intent; navigation to the popup's space happens only if the
                // payment success extra is true.
                val intent = data as Intent
                // A missing extra defaults to false, so an Intent without it does nothing.
                if (intent.getBooleanExtra("Key::payment_success", false)) {
                    sendNavigationCommand(
                        NavigateToSpace(popup.space.id, onComplete = SpaceNavigationCallback(8))
                    )
                }
            }
            25 -> {
                val popup = target as ProductListPopup
                val model = data as ButtonGutterModel
                // The button is marked busy before either path runs; in the onboarding path the
                // PopupCallback built with case 15 receives the same model.
                model.markBusy()
                // Paid bundles, those neither nonpaid nor free, close the current screen and open
                // the plan details; for example a bundle with isFree true goes to the onboarding
                // branch instead.
                if (!popup.bundle.isNonpaid && !popup.bundle.isFree) {
                    FragmentNavigator.handleBackPressed()
                    PlanAboutLauncher.forBundle(popup.bundle).go()
                } else {
                    // Onboarding is launched in the popup's view lifecycle scope, so its
                    // coroutines are cancelled when the popup's view is destroyed.
                    InternalOnboarding.launchOnboarding(
                        popup,
                        popup.viewLifecycleOwner.lifecycleScope,
                        popup.bundle,
                        popup.plan,
                        onProcessingComplete = PopupCallback(15, model, popup)
                    )
                }
            }
            26 -> {
                val component = target as ClipboardFieldComponent
                val referralLinkData = data as ReferralLinkData
                val model = component.model as ClipboardFieldModel
                // The referral link from data becomes the copyable text, and markDirty then
                // redraws the field.
                model.setTextToCopy(referralLinkData.referralLink)
                model.markDirty()
            }
            27 -> {
                val dialog = target as CoverPhotoDialog
                (data as MNOptional<*>).whenPresent(DialogCallback(dialog, 0))
            }
            28 -> {
                val item = target as LinkEditComponent
                val model = item.model as LinkEditModel
                // Sets the error flag, clears the busy state, then marks dirty so the item redraws
                // with the error.
                model.hasError = true
                model.markIdle()
                model.markDirty()
            }
            else -> {
                // Fallback for every caseId outside 0 to 28: target is used as a mutable list that
                // collects links.
                @Suppress("UNCHECKED_CAST")
                val list = target as MutableList<Any?>
                val component = data as LinkEditComponent
                // Only components whose model has a resolved link contribute; unresolved ones are
                // skipped, and repeated links are added again without any check.
                if ((component.model as LinkEditModel).hasResolvedLink) {
                    list.add((component.model as LinkEditModel).resolvedLink)
                }
            }
        }
    }
}
