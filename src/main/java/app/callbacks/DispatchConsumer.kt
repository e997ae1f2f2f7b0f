/*
 * Routes many unrelated UI and network callbacks through one serializable consumer: each instance
 * stores a case index plus two bound objects, and when a value arrives, the index picks a branch
 * that casts all three objects to that case's types and acts on them. The cases cover live
 * broadcast media setup, file downloads, player errors, external and internal onboarding screens,
 * membership status, plan purchase, tax calculation and tooltip placement. Some branches build
 * further callback objects, such as case 23 creating a DispatchConsumer for case 24, so one result
 * leads into the next handler. The constructor arguments must match the types that the chosen
 * branch casts to.
 */
package app.callbacks

import android.app.DownloadManager
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.view.animation.Animation
import android.widget.ImageView
import app.buttons.callbacks.SignOutCallback
import app.callbacks.dispatch.SwitchedAction
import app.membership.callbacks.ScreenCallback
import app.notifications.callbacks.OnboardingConsumer
import app.onboarding.callbacks2.OnboardingCallback
import app.onboarding.callbacks2.SsoAuthorizedCallback
import app.onboarding.callbacks2.SsoFailedCallback
import app.profile.callbacks.ModelActionCallback
import app.profile.callbacks.PhotoCallback
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hasCourse
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworksLoader
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable

/**
 * caseIndex selects the branch; receiver and argument are the objects bound when the consumer is
 * built, and the delivered value arrives later as the parameter of acceptThrows. Java
 * serialization of an instance also writes receiver and argument, so it fails at that point when
 * either one is not serializable.
 */
class DispatchConsumer(val caseIndex: Int, val receiver: Any?, val argument: Any?) : MNConsumer<Any?>, Serializable 
{
    // Dispatches on caseIndex to one of 29 numbered branches, and any other index falls to the
    // tooltip branch at the end. Each branch casts receiver, argument and the delivered value with
    // as, so a value of the wrong type throws instead of being ignored.
    override fun acceptThrows(o: Any?) {
        when(caseIndex) {
            0 -> {
                val dropdownComponent = receiver as LiveBroadcastMediaSetupComposite
                val dropdownModel = argument as DropdownModel
                val mediaDevice = o as MediaDevice

                // The camera comes from the dropdown's current selection, not from the delivered
                // device. A null selection stores a null camera, and its null type is not the
                // front camera, so mirroring becomes false.
                dropdownComponent.model.selectedCamera = dropdownModel.selectedItem as MediaDevice?
                dropdownComponent.model.isCameraMirrored = (dropdownModel.selectedItem as MediaDevice?)?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                // The checkbox is synced to the newly computed mirror flag and then marked dirty,
                // so it shows the new state.
                dropdownComponent.mirrorCameraCheckBox.model.toggleChecked(dropdownComponent.model.isCameraMirrored)
                dropdownComponent.mirrorCameraCheckBox.model.markDirty()
                return
            }
            1 -> {
                val permissionsComposite = receiver as PermissionsRequestComposite
                val permission = argument as DevicePermissionHandler.Permission
                val granted = o as Boolean
                // A denied permission stays in pendingPermissions, so only grants shrink the list
                // before it is refreshed.
                if (granted) {
                    //remove the permission if it is granted
                    permissionsComposite.pendingPermissions.remove(permission)
                    permissionsComposite.refreshPermissions()
                }
                return
            }
            2 -> {
                val broadcastFragment = receiver as LiveBroadcastFragment
                val callback = argument as MNAction
                val conversation = o as Conversation
                // The conversation is stored before the callback runs, so anything the callback
                // triggers already sees it.
                broadcastFragment.setConversation(conversation)
                callback.run()
                return
            }
            3 -> {
                val liveSpaceParticipantsFragment =
                    receiver as LiveSpaceParticipantsFragment
                val titleModel = argument as TitleModel
                val iconGutterModel = o as IconGutterModel

                (liveSpaceParticipantsFragment.searchBarComponent.model as SearchBarModel).toggleVisible(true)
                // Revealing the search bar and hiding the title's secondary right item happen
                // together, so the title item that opened search is hidden while the bar is shown.
                titleModel.toggleSecondaryRightInvisible()

                return
            }
            4 -> {
                val assetData = receiver as AssetData
                val request = argument as DownloadManager.Request
                val permissionGranted = o as Boolean
                // The permission check runs before the directory check, and both failures show the
                // same warning. The request is enqueued on the download service only when both
                // checks pass.
                when {
                    !permissionGranted -> {
                        Timber.w("Download Aborted. User did not give permission!")
                        ToastUtil.showWarning(R.string.error_download_directory)
                    }
                    !OsUtil.checkDownloadsDirectory() -> {
                        Timber.w("Download Aborted. Download Directory Not Found!")
                        ToastUtil.showWarning(R.string.error_download_directory)
                    }
                    else -> {
                        val service = AppUtil.getDownloadService()
                        ToastUtil.showDefault(R.string.downloading_start_ellipsis)
                        Timber.d("Starting File Download: %s", assetData.assetUrl)
                        service.enqueue(request)
                    }
                }
                return
            }
            5 -> {
                val proxy = receiver as ExoPlayerProxy
                val callback = argument as MNAction
                val commandError = o as CommandError
                Timber.e("Could not refetch media: ${commandError.message}")
                // After logging the failed refetch, the player status is updated before the
                // callback runs, so the callback sees the new status.
                proxy.updateStatusState(900)
                callback.run()
                return
            }
            6 -> {
                val registration = receiver as ExternalNetworkRegistration
                val callback = argument as MNAction
                val onboardingData = o as OnboardingData
                // Clearing first means a repeated load replaces the categories instead of
                // appending duplicates. An empty creatorCategories list leaves the registration
                // with no categories.
                registration.categories.clear()
                onboardingData.creatorCategories.forEach {
                    registration.categories.add(SelectableCategory(it))
                }
                MNCallback.safeInvoke(callback)
                return
            }
            7 -> {
                val externalOnboardingNavigator = receiver as ExternalOnboardingNavigator
                val callback = argument as MNConsumer<Any?>
                val data = o as Intent
                // The intent extras are tested in order, each defaulting to false when missing,
                // and only the first true one acts. For example, with both choose_plan_success and
                // alternate_user set, the strategy only moves forward and the callback is not
                // called.
                when {
                    data.getBooleanExtra("Key::choose_plan_success", false) ->
                        externalOnboardingNavigator.currentStrategy.goForward()
                    data.getBooleanExtra("Key::alternate_user", false) -> {
                        // The callback gets true before the sign-in strategy begins, so the
                        // caller's handling runs before the switch.
                        callback.accept(true)
                        externalOnboardingNavigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
                    }
                    // When signing out, the callback is handed to App.signOut instead of being
                    // called here.
                    data.getBooleanExtra("Key::sign_out_user", false) -> App.signOut(FragmentNavigator.subscriptionHandler, callback)
                    else -> callback.accept(true)
                }
                return
            }
            8 -> {
                val model = receiver as ExternalNetworkListPromptFragmentModel
                val handler = argument as SubscriptionHandler
                val footerModel = o as ExternalOnboardingFooterModel
                // The email is read through the handler's view context. An invalid address only
                // shows the error, stores nothing and does not advance.
                val email = model.emailEditModel.inputText.get(handler.viewContext)

                when {
                    !StringUtil.isValidEmailAddress(email) -> model.showEmailError()
                    else -> {
                        AppUtil.hideKeyboard()
                        // The valid email is stored on the shared ExternalOnboarding credentials
                        // before goForward, so the next step can read it.
                        ExternalOnboarding.userCredentials.email = email
                        model.strategy.goForward()
                    }
                }
                return
            }
            9 -> {
                val footerModel = receiver as ExternalOnboardingFooterModel
                val nameFragmentModel = argument as ExternalNetworkNameFragmentModel
                val model = o as ExternalOnboardingFooterModel

                Timber.d("Next Button Clicked")

                AppUtil.hideKeyboard()

                // The next button is marked busy before createNetwork is called, so it shows as
                // busy while the request is made.
                footerModel.markNextButtonBusy()

                with(ExternalOnboarding) {
                    // The name is read through the name model's own handler context and written to
                    // the shared registration before createNetwork uses it. Success and failure
                    // are left to the SwitchedAction and OnboardingCallback built over the footer
                    // and name models.
                    val name = nameFragmentModel.nameEditModel.inputText.get(nameFragmentModel.handler.viewContext)
                    networkRegistration.name = name
                    createNetwork(
                        SwitchedAction(27, footerModel, nameFragmentModel),
                        OnboardingCallback(footerModel, 2)
                    )
                }
                return
            }
            10 -> {
                val spinnerComponent = receiver as FancySpinnerModel
                val externalOnboardingFragmentModel =
                    argument as ExternalNonpaidPlanBuyFragmentModel
                val model = o as FancySpinnerModel

                // The state checked is the bound spinner's, not the delivered model's. Any state
                // other than CHECKED leaves the screen where it is.
                if (spinnerComponent.state == FancySpinnerState.CHECKED) {
                    externalOnboardingFragmentModel.strategy.goForward()
                }
                return
            }
            11 -> {
                val spinnerComponent = receiver as FancySpinnerModel
                val successModel = argument as ExternalPaymentSuccessFragmentModel
                val model = o as FancySpinnerModel

                // Same rule as the previous case: the payment success screen advances only when
                // the bound spinner reports CHECKED.
                if (spinnerComponent.state == FancySpinnerState.CHECKED) {
                    successModel.strategy.goForward()
                }
                return
            }
            12 -> {
                val externalOnboardingFragmentModel =
                    receiver as ExternalPlanSelectionFragmentModel
                val handler = argument as SubscriptionHandler
                val button = o as ButtonModel

                when {
                    // When a user is signed in, the dark loading dialog is shown before signing
                    // out, and the result goes to OnboardingConsumer case 11. Otherwise no
                    // sign-out happens and the screen switches straight to the SIGN_IN strategy
                    // with screen NONE and flags false and true.
                    ExternalPlanSelectionFragmentModel.isUserSignedIn() -> {
                        // User is signed in. Sign them out.
                        LoadingDialog.showDark()

                        Timber.d("Signing Out...")

                        App.signOut(
                            handler, OnboardingConsumer(
                                11
                            )
                        )
                    }
                    else -> {
                        // User is not signed in. Branch to Sign In.
                        Timber.d("Branching to Sign In...")
                        externalOnboardingFragmentModel.beginStrategy(
                            ExternalOnboardingStrategy.SIGN_IN,
                            ExternalOnboardingScreen.NONE,
                            false,
                            true
                        )
                    }
                }
                return
            }
            13 -> {
                val buttonModel = receiver as ButtonModel
                val externalOnboardingFragmentModel =
                    argument as ExternalSSOAuthFragmentModel
                val clickedButton = o as ButtonModel

                // The button is marked busy in both branches, but this method never resets it. In
                // the external browser branch it stays busy here, because no callback is
                // registered.
                buttonModel.markBusy()

                Timber.d("Attempting SSO Sign In...")

                // The ssoUseInternalBrowser setting of the intermediate network picks the path.
                // The internal path authorizes through AppSession with separate authorized and
                // failed callbacks, while the external path only opens the SSO URL in a browser.
                if (Network.intermediate().ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign In UI for SSO...")
                    val userCredentials = ExternalOnboarding.userCredentials
                    val message = MNString.fromStringRes(R.string.sign_in)
                    val url = Network.intermediate().ssoAuthenticationUrl

                    AppSession.authorizeSso(
                        userCredentials,
                        message,
                        url,
                        SsoAuthorizedCallback(externalOnboardingFragmentModel, 1),
                        SsoFailedCallback(externalOnboardingFragmentModel, 2)
                    )
                } else {
                    Timber.d("Launching External Sign In UI for SSO...")
                    AppUtil.launchBrowser(Network.intermediate().ssoAuthenticationUrl)
                }
                return
            }
            14 -> {
                val model = receiver as ExternalNetworkJoinSignUpFragmentModel
                val errorCallback = argument as MNConsumer<Any?>
                val errorError = o as CommandError
                // The error is shown first. The create-account button is then re-enabled and set
                // idle so the user can try again, and only after that is the error forwarded to
                // errorCallback.
                ToastUtil.showError(errorError)
                model.createAccountButtonModel.markEnabled(true)
                model.createAccountButtonModel.markIdle()
                errorCallback.accept(errorError)
                return
            }
            15 -> {
                val model = receiver as ExternalForgotPasswordPromptFragmentModel
                val handler = argument as SubscriptionHandler
                val footerModel = o as ExternalOnboardingFooterModel

                when {
                    // Unlike case 8, the invalid-email error is set directly on the edit model.
                    // markPropertyChanged with LEFT_MESSAGE makes the new message text show up.
                    !StringUtil.isValidEmailAddress(model.emailEditModel.inputText.get(handler.viewContext)) -> model.emailEditModel.run {
                        setHasError(true)
                        setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
                        markPropertyChanged("LEFT_MESSAGE")
                    }
                    else -> {
                        AppUtil.hideKeyboard()

                        // The email is read again from the edit model instead of reusing the value
                        // checked above. The input is unchanged between the two reads within this
                        // call, so both reads give the same text.
                        ExternalOnboarding.userCredentials
                            .email = model.emailEditModel.inputText.get(handler.viewContext)

                        model.strategy.goForward()
                    }
                }
                return
            }
            16 -> {
                val externalNetworksLoader = receiver as ExternalNetworksLoader
                val listConsumer = argument as MNConsumer<Any?>
                val externalNetworksListData = o as ListData<*>
                // All the work is delegated to the companion function onNetworksLoaded, which
                // receives the loader, the list consumer and the loaded list.
                ExternalNetworksLoader.onNetworksLoaded(externalNetworksLoader, listConsumer, externalNetworksListData)
                return
            }
            17 -> {
                val baseComponent = receiver as ExternalSplashBaseComponent
                val imageView = argument as ImageView?
                val animation = o as Animation
                // Runs when the animation ends but acts only while the view is still available, so
                // a detached splash is left alone.
                if (baseComponent.isViewAvailable) {
                    val background = imageView?.drawable
                    (background as TransitionDrawable?)?.startTransition(300)
                    (baseComponent.model as ExternalSplashModel).markFadeEnded()
                }
                return
            }
            18 -> {
                val handler = receiver as SubscriptionHandler
                val buttonModel = argument as ButtonModel
                val model = o as ButtonModel

                // The clicked model is marked busy, while the sign-out callback is built over the
                // bound button model.
                model.markBusy(true)

                App.signOut(handler, SignOutCallback(buttonModel, 3))
                return
            }
            19 -> {
                val model = receiver as ExternalProfilePhotoFragmentModel
                val avatarModel = argument as StackedAvatarModel
                val clickedAvatar = o as StackedAvatarModel

                // A direct lambda: t_2 (kind 19), which held this, calls library members no served version has.
                MNDebouncer<Any?>().debouncedAction { model.launchProfilePhotoCamera(model.strategy.type != ExternalOnboardingStrategy.CREATE_NETWORK, PhotoCallback(model, 0)) }.run()
                return
            }
            20 -> {
                val model = receiver as ExternalProfilePhotoFragmentModel
                val handler = argument as SubscriptionHandler
                val buttonModel = o as ButtonModel

                // A default avatar means there is no photo to remove, so the camera is launched
                // with the flag set to true. Otherwise the current avatar is cleared and
                // committed.
                if (User.current().isDefaultAvatar) {
                    // Launch Camera and Dispatch Photo Callback
                    model.launchProfilePhotoCamera(true, PhotoCallback(model, 0))
                } else {
                    // Remove Current Profile Photo
                    val user = User.current()
                    // The avatar is cleared locally and the button is marked busy before
                    // commitChanges. The two callbacks passed there are built over the same button
                    // with indices 1 and 5.
                    user.clearAvatar()
                    buttonModel.markBusy()
                    user.commitChanges(
                        handler,
                        ModelActionCallback(buttonModel, 1),
                        SignOutCallback(buttonModel, 5)
                    )
                    // The avatar, the button text and the footer are reset in this method right
                    // after the commit call, not inside either callback. The footer's next button
                    // becomes a skip, and the safe call does nothing if no footer model is set.
                    ExternalProfilePhotoFragmentModel.resetAvatar(model.avatarModel)
                    model.updateAddDeleteProfilePhotoButtonText(
                        model.addDeletePhotoButtonModel,
                        true
                    )
                    model.footerModel?.setNextButtonAsSkip()
                    model.footerModel?.markDirty()
                }
                // Both branches reach this line, so the button is redrawn after a camera launch as
                // well as after a removal.
                buttonModel.markDirty()
                return
            }
            21 -> {
                val status = receiver as InternalMembershipStatus
                val callback = argument as MNConsumer<Any?>
                val paymentStatusData = o as InternalMembershipStatusData
                // The data is stored first, so every check below reads the new values. Each path
                // sets membershipProblem and passes it to the callback exactly once.
                status.membershipStatusData = paymentStatusData

                when {
                    // An empty status, or a plan id that differs from the plan in
                    // InternalOnboarding.paymentInfo, means a new onboarding session is started,
                    // and the bundle is never examined.
                    status.membershipStatusData.isEmpty || status.membershipStatusData.planId != InternalOnboarding.paymentInfo.plan.id -> {
                        status.membershipProblem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
                        callback.accept(status.membershipProblem)
                    }
                    // A blank archivedAt is treated as a live bundle. The stored planId is then
                    // looked up among the bundle's plans, and a missing plan falls through to the
                    // run block as PAID_BUNDLE_UNAVAILABLE.
                    status.membershipStatusData.bundle.archivedAt.isBlank() -> {
                        status.membershipStatusData.bundle.plans.find {
                            it.id == status.membershipStatusData.planId
                        }?.let {
                            when {
                                // A found plan updates the payment info and recomputes the problem
                                // when the network can sell digital plans or the plan is not paid.
                                // For example, a paid plan on a network that cannot sell digital
                                // plans ends as PAID_BUNDLE_UNAVAILABLE.
                                Network.current().canPurchaseDigitalPlans() -> {
                                    // We can do payments.
                                    // Handle Payment
                                    InternalMembershipStatus.updatePaymentInfo(status.membershipStatusData, it)
                                    status.updateProblem()
                                    callback.accept(status.membershipProblem)
                                }
                                it.isNotPaid -> {
                                    InternalMembershipStatus.updatePaymentInfo(status.membershipStatusData, it)
                                    status.updateProblem()
                                    callback.accept(status.membershipProblem)
                                }
                                else -> {
                                    // We can't do payments
                                    // Handle Unsynced Bundle
                                    status.membershipProblem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                                    callback.accept(status.membershipProblem)
                                }
                            }
                        } ?: run {
                            // Handle Unsynced Bundle
                            status.membershipProblem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            callback.accept(status.membershipProblem)
                        }
                    }
                    else -> {
                        // A non-blank archivedAt reaches this branch, but only after the
                        // empty-status and plan-mismatch check has passed.
                        status.membershipProblem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                        callback.accept(status.membershipProblem)
                    }
                }
                return
            }
            22 -> {
                val status = receiver as InternalMembershipStatus
                val completed = argument as MNAction
                val paymentStatusData = o as InternalMembershipStatusData
                status.membershipStatusData = paymentStatusData

                with(InternalOnboarding.requestAccess) {
                    // The bundle's profile questions are copied into the shared request-access
                    // data before completed runs, so the next step can use them.
                    this.questions = paymentStatusData.bundle.profileQuestions
                }

                completed.run()
                return
            }
            23 -> {
                val handler = receiver as SubscriptionHandler
                val progressFragmentModel =
                    argument as InternalCancelProgressFragmentModel
                val model = o as ButtonModel

                model.markBusy(true)

                with(InternalOnboarding) {
                    // Cancels progress for the bundle id held in paymentInfo. The failure consumer
                    // is a DispatchConsumer for case 24, bound to the busy button and the progress
                    // screen, so that case can reset the button.
                    membershipStatus.cancelProgress(
                        handler,
                        paymentInfo.bundle.id,
                        ScreenCallback(progressFragmentModel, 0),
                        DispatchConsumer(24, model, progressFragmentModel)
                    )
                }
                return
            }
            24 -> {
                val buttonModel = receiver as ButtonModel
                val progressFragmentModel =
                    argument as InternalCancelProgressFragmentModel
                val model = o as CommandError

                // The busy state is cleared before the error dialog opens. The dialog gets the
                // progress screen's callback with index 1.
                buttonModel.markBusy(false)

                DialogUtil.showError(model, ScreenCallback(progressFragmentModel, 1))
                return
            }
            25 -> {
                val spinnerComponent = receiver as FancySpinnerModel
                val successModel = argument as InternalNonpaidPlanBuyFragmentModel
                val model = o as FancySpinnerModel

                // Same rule as cases 10 and 11: the nonpaid plan screen advances only when the
                // bound spinner reports CHECKED.
                if (spinnerComponent.state == FancySpinnerState.CHECKED) {
                    successModel.strategy.goForward()
                }
                return
            }
            26 -> {
                val model = receiver as InternalPaymentFragmentModel
                val callback = argument as MNAction
                val errorError = o as CommandError
                // User has chosen a plan that is no longer available. Direct user to Membership Status
                if (errorError.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    InternalOnboarding.membershipStatus.setProblem(InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE)
                    model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(callback)
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", errorError.message)
                    MNCallback.safeInvoke(callback)
                    DialogUtil.showError(errorError)
                }
                return
            }
            27 -> {
                val navigationBuilder = receiver as PlanAboutLauncher.BundleNavigationBuilder
                val transition = argument as () -> Unit
                val bundleData = o as BundleData
                // The bundle is stored first so that fetchCourse can use it. When the bundle's
                // space has a course, the transition is handed to fetchCourse; otherwise the
                // transition runs immediately.
                navigationBuilder.bundle = bundleData
                when {
                    bundleData.associatedSpace.hasCourse() -> navigationBuilder.fetchCourse(transition)
                    else -> transition()
                }
                return
            }
            28 -> {
                val priceBreakdownDriver = receiver as PriceBreakdownDriver
                val taxIdValidConsumer = argument as MNConsumer<Any?>?
                val taxData = o as TaxData
                // The tax data is applied and the calculating flag is cleared before the validity
                // result goes out. A null consumer just skips the report.
                priceBreakdownDriver.breakdownModel.setTaxData(taxData)
                priceBreakdownDriver.setIsTaxBeingCalculated(false)
                taxIdValidConsumer?.accept(taxData.isTaxIdValid)

                return
            }
            else -> {
                val abstractAboutPlanFeature = receiver as BaseAboutPlanFragment
                val curtainMessageTooltip = argument as Ref.ObjectRef<TooltipComponent?>
                val curtainMessageContainer = o as HorizontalSplitContainerComponent

                // The tooltip is read through the shared reference at call time, so a tooltip
                // assigned after this consumer was built is still found. A null tooltip makes the
                // branch do nothing.
                val tooltip = curtainMessageTooltip.element

                if (tooltip != null) {
                    val rightComponent = curtainMessageContainer.rightComponent
                    // The anchor is the right component's on-screen center, or the middle of the
                    // screen when there is none. Subtracting the container's on-screen x makes the
                    // position relative to the container; for example, a center of 600 and a
                    // container x of 100 give 500.
                    val xPos = if (rightComponent != null) rightComponent.xCenterOnScreen
                        else Config.getScreenWidthMiddle()
                    (tooltip.model as TooltipModel).setXPosition(xPos - curtainMessageContainer.xOnScreen)
                        .show()
                        .markDirty()
                    // The tooltip is rendered and populated after its model is positioned, shown
                    // and marked dirty, so it is drawn at the new position.
                    tooltip.renderAndPopulate()
                }

                return
            }
        }
    }
}
