/*
 * Runs one of many callback actions when handed an object, picking the action by the caseIndex
 * fixed at construction, so one Serializable MNConsumer class can serve as the handler for
 * unrelated UI events. Each branch first casts the argument to the type that branch expects. It
 * then reports command errors through dialogs, toasts or logs, opens configured policy, terms and
 * help links in the browser, opens profile, invite or camera screens, or starts resolving a link
 * typed into a LinkEditComponent.
 */
package app.handlers2

import androidx.core.util.PatternsCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.RetryFunction
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch3.ComposerGifAttachHandler
import app.onboarding.callbacks2.OnboardingCallback
import timber.log.Timber
import java.io.Serializable

class ActionCallbackDispatcher(val caseIndex: Int) : MNConsumer<Any>, Serializable {

    /**
     * A caseIndex paired with an argument of the wrong type fails at the cast with
     * ClassCastException, which this method lets propagate to its caller.
     */
    override fun acceptThrows(o: Any) {
        when (caseIndex) {
            0 -> {
                val e = o as CommandError
                DialogUtil.showError(e)
            }
            1 -> {
                val model = o as ExternalSignedInAsModel
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            2 -> {
                val model = o as TextModel
                AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            }
            3 -> {
                val model = o as TextModel
                AppUtil.launchBrowser(AppConfig.termsOfUseLink)
            }
            4 -> {
                val model = o as PriceModel
            }
            5 -> {
                val model = o as PriceModel
            }
            6 -> {
                val model = o as PriceModel
            }
            7 -> {
                val component = o as LegacyButtonComponent
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            8 -> {
                val e = o as CommandError
                DialogUtil.showError(e)
            }
            9 -> {
                val e = o as CommandError
                DialogUtil.showError(e)
            }
            10 -> {
                val model = o as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            11 -> {
                val e = o as CommandError
                ToastUtil.showError(e)
            }
            12 -> {
                val model = o as BadgeModel
            }
            13 -> {

                val model = o as BadgeModel
                val tag = model.tag

                // The badge tag must hold a Long user id; a null or differently typed tag throws
                // here before any profile is shown.
                ProfileFragment.createForUser(tag as Long).show()
            }
            14 -> {
                val model = o as BadgeModel
            }
            15 -> {
                val model = o as BadgeModel
            }
            16 -> {
                val model = o as BadgeModel
            }
            17 -> {
                val model = o as BadgeModel
            }
            18 -> {
                val model = o as BadgeModel
            }
            19 -> {
                val component = o as LegacyButtonComponent
            }
            20 -> {
                val component = o as LegacyButtonComponent
            }
            21 -> {
                val model = o as BadgeModel
            }
            22 -> {
                val model = o as BadgeModel
            }
            23 -> {
                val component = o as LinkEditComponent
                // The resolution flow starts only when no link is resolved yet, no error is shown,
                // no request is running and the input has non-whitespace text; otherwise the call
                // does nothing.
                if (!component.model.hasResolvedLink &&
                    !component.model.hasError &&
                    !component.model.isBusy &&
                    !component.getInputText().isBlank()
                ) {
                    // The same consumer serves as the fallback for non-URL input and is passed
                    // into the network error path, so both routes finish through
                    // OnboardingCallback case 28.
                    val consumer: MNConsumer<Any?> = OnboardingCallback(component, 28)

                    // Only well-formed web URLs are resolved over the network
                    if (PatternsCompat.WEB_URL.matcher(component.getInputText()).matches()) {

                        // The busy flag is set before the request, so a repeated call fails the
                        // isBusy guard above until the model leaves the busy state.
                        component.model.markBusy()
                        NetworkPresenter.resolveEmbeddedLink(
                            component,
                            component.getInputText(), "personal_link",
                            deeplink.AvatarClickListener(
                                component,
                                26
                            ),
                            ComposerGifAttachHandler(16, consumer, component)
                        )
                    } else {
                        // Input such as "hello world" fails the whole-string URL match because of
                        // the space, so it skips the network and goes straight to the consumer.
                        consumer.accept(component)
                    }

                }
            }
            24 -> {
                val e = o as CommandError
                Timber.e("Failed to commit the user changes: " + e.message)
                // LoadingDialog.close runs after the error dialog is shown, so a failed commit
                // still dismisses any loading indicator.
                DialogUtil.showBoostContextualError(e)
                LoadingDialog.close()
            }
            25 -> {
                val booleanValue = o as Boolean
                // Only true opens the camera for the existing user; false is ignored.
                if (booleanValue) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                }

            }
            26 -> {
                val e = o as CommandError
                Timber.e("Failed to fetch supplemental user data: " + e.message)
                // The error dialog gets RetryFunction(3), so the user can retry from it rather
                // than only dismiss it.
                DialogUtil.showError(e, RetryFunction(3))
            }
            27 -> {
                val model = o as BadgeModel
                // The invite screen opens only when the current user may invite to the network;
                // otherwise the badge tap has no effect.
                if (User.current().canNetworkInvite()) {
                    InviteFragment.createForSpace(Network.current().id).show()
                }
            }
            28 -> {
                val e = o as CommandError
                Timber.w("Could not un-follow user: " + e.message)
            }
            else -> {
                // Every caseIndex above 28, and any negative one, lands here and must carry a
                // CommandError.
                val e = o as CommandError
                Timber.w("Could not follow user: " + e.message)
            }
        }
    }
}
