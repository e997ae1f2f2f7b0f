/*
 * Runs one completion side effect picked by an integer kind against a target object held by the
 * action. runThrows switches on kind, casts target to the type that branch expects, then closes
 * dialogs, navigates back, resets busy indicators, opens screens or flips a switch. The only state
 * is the immutable pair of target and kind, so each caller must pair a kind with a target of the
 * matching type. Kinds 0 to 27 have their own branches, and any other value falls to the
 * LabelSwitchView branch.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import tabs.TabAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.LabelSwitchView
import consumers.ErrorCodeConsumer
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * An action that performs side effects like UI updates
 */
class SwitchAction(val target: Any, val kind: Int) : MNAction, Serializable {
    /**
     * Each branch reads kind and target only, so running it twice repeats the side effects, such
     * as a second back navigation.
     */
    override fun runThrows() {
        // A target that does not match its kind's type makes the Kotlin cast throw
        // ClassCastException before any side effect of that branch runs.
        when(kind) {
            // AddIntroFragment
            0 -> {
                (target as AddIntroFragment).apply {
                    // The rating is sent only when aiInteractionId is non-null, after converting
                    // it with toLong. Both consumers are empty, so the response and any error are
                    // dropped, and the screen closes without waiting for them.
                    aiInteractionId?.let {
                        NetworkPresenter.rateAiInteraction(
                                MBApplication.getMainActivity(),
                                it.toLong(),
                                AiSentiment.POSITIVE,
                                "Post",
                                User.current().introductionId,
                                null,
                                RxUtil.getEmptyConsumer(),
                                RxUtil.getEmptyConsumer())
                    }

                    // Clear the in-progress flag, close the loading dialog, then leave the screen.
                    // Kinds 2, 5 and 6 use the same steps, although kind 2 calls close() rather
                    // than the navigator, and kinds 5 and 6 close the dialog before clearing the
                    // flag.
                    saveInProgress = false
                    LoadingDialog.close()
                    FragmentNavigator.handleBackPressed()
                }
            }
            // ButtonView
            1 -> { (target as ButtonView).showSpinner(false) }
            // AddMiniBioFragment
            2 -> {
                (target as AddMiniBioFragment).apply {
                    saveInProgress = false
                    LoadingDialog.close()
                    close()
                }
            }
            // CoverPhotoDialog
            3 -> {
                (target as CoverPhotoDialog).dismiss()
                // The cover photo dialog is dismissed first and the shared loading dialog is
                // closed after it.
                LoadingDialog.close()
            }
            // SSOProfileDialog
            4 -> { SSOProfileDialog.onActionComplete(target as SSOProfileDialog) }
            // SearchLocationFragment
            5 -> {
                (target as SearchLocationFragment).apply {
                    LoadingDialog.close()
                    saveInProgress = false
                    FragmentNavigator.handleBackPressed()
                }
            }
            // SearchSegmentFragment
            6 -> {
                (target as SearchSegmentFragment).apply {
                    LoadingDialog.close()
                    saveInProgress = false
                    FragmentNavigator.handleBackPressed()
                }
            }
            // QuizFragment
            7 -> {
                (target as QuizFragment).apply {
                    Timber.d("Quiz Finished!")
                    // The quiz model is marked busy at once, while handleQuizFinished runs in a
                    // coroutine on the fragment's lifecycleScope, so runThrows returns before that
                    // work finishes.
                    quizComponent.model.markBusy()
                    lifecycleScope.launch { handleQuizFinished() }
                }
            }
            // SearchFragmentModel
            8 -> { (target as SearchFragmentModel).spaceId = Network.current().id }
            // SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
            9 -> {
                ((target as BodyViewHolder).component.model as NavigationButtonModel).markIdle()
            }
            // WalletListItemModel
            10 -> {
                (target as WalletListItemModel).markIdle()
            }
            // WalletsListComposite
            11 -> {
                ((target as WalletsListComposite).textComponent.model as TextModel).markBusy(false)
            }
            // ExternalWalletConfirmationFragment
            12 -> {
                (target as ExternalWalletConfirmationFragment).apply {
                    // Only starts the plan modification strategy on the view model and leaves
                    // navigation to it.
                    viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
                }
            }
            // WebFragment
            13 -> {
                (target as WebFragment).apply {
                    // exiting is set before the back press, so code that reads the flag during the
                    // pop sees the fragment as leaving.
                    exiting = true
                    FragmentNavigator.handleBackPressed()
                }
            }
            // WelcomeDetailComponent
            14 -> {
                (target as WelcomeDetailComponent).apply {
                    (model as WelcomeDetailModel).toggleGone(true)
                    // After the detail model is hidden, the current user is marked so the welcome
                    // checklist detail is not shown again.
                    User.current().shouldShowWelcomeChecklistDetail = false
                }
            }
            // ChecklistItemComponent
            15 -> {
                (target as ChecklistItemComponent).apply {
                    (model as ChecklistItemModel).item.updateProgress(this, true)
                }
            }
            // CollapsibleContainerComponent
            16 -> {
                (target as CollapsibleContainerComponent).apply {
                    // The header is redrawn before the expansion state is used below.
                    reRenderHeader()

                    // The expansion event is signalled only when an expand or collapse animation
                    // is pending, so a plain re-render does not raise one.
                    if ((model as CollapsibleContainerModel).pendingExpandCollapseAnimation) {
                        (model as CollapsibleContainerModel).signalExpansionEvent()
                    }

                    // The Fade transition has to begin before the padding and visibility change,
                    // so those changes are animated rather than applied at once.
                    TransitionManager.beginDelayedTransition(b.expandedContainer, Fade())
                    // For example, isExpanded true gives 16dp padding at top and bottom, and false
                    // gives 0dp at both.
                    val padding = if ((model as CollapsibleContainerModel).isExpanded) R.dimen.pixel_16dp else R.dimen.pixel_0dp
                    rootView.alterPaddingRes(top = padding, bottom = padding)
                    // The expanded container is shown only while the model is expanded, which
                    // matches the padding chosen above.
                    b.expandedContainer.visible((model as CollapsibleContainerModel).isExpanded)
                }
            }
            // ImageComponent
            17 -> {
                (target as ImageComponent).apply { actionConsumer?.accept(this) }
            }
            // TalteNorComponent
            18 -> {
                (target as TalteNorComponent).apply {
                    // The click goes through only when the model's events are not suspended and
                    // the model is enabled. Otherwise the action does nothing.
                    if ((!model.areEventsSuspended()) && model.isEnabled) {
                        requestFocus()
                        // Focus is requested before the click listener is invoked, so the
                        // component holds focus when the listener runs.
                        invokeClickListener(false)
                    }
                }
            }
            // ViewImageDialogBinding
            19 -> { (target as ViewImageDialogBinding).spinner.gone() }
            // String
            20 -> { AssetHandler.downloadFileInBackground(AssetData.createForDownload(target as String)) }
            // DynamicComponentFragment
            21 -> { DynamicComponentFragment.onActionComplete(target as DynamicComponentFragment) }
            // LegacyBaseTabbedParentFragment
            22 -> {
                (target as LegacyBaseTabbedParentFragment).apply fragment@{
                    // A new TabAdapter is built for this fragment and installed on the pager
                    // before the badge and population steps.
                    tabAdapter = TabAdapter(this)
                    binding.noSwipeTabPager.apply {
                        adapter = tabAdapter
                        // An offscreenPageLimit of 0 is set on the pager right after the adapter.
                        offscreenPageLimit = 0
                    }

                    binding.basicFilterBadge.apply {
                        // The badge title comes from the first tab item, so tabItems must not be
                        // empty, since first() throws NoSuchElementException on an empty list.
                        setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(tabItems.first().title)))
                        setOnClickListener(com.google.android.material.snackbar.DispatchClickListener(20, this@fragment, this))
                    }

                    // onPopulateParent runs after the pager and badge are set up, and populated
                    // becomes true only after it returns without throwing.
                    onPopulateParent()
                    populated = true
                }
            }
            // AtomicBoolean
            23 -> { (target as AtomicBoolean).set(true) }
            // Event
            24 -> { (target as Event).addToCalendar(FragmentNavigator.subscriptionHandler) }
            // MNResult<*>
            25 -> {
                // The result is cast to MNResult<Boolean> without a check, and the upgrade billing
                // page opens only when the invoked value is true.
                val allowed: Boolean = MNCallback.safeInvoke(target as MNResult<Boolean>, true)
                if (allowed) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            // MemberThinData
            26 -> {
                val member = target as MemberThinData
                Timber.d("Chat Selected")
                // The feature flag on the current network chooses between the new and legacy
                // conversation screens, and both receive the same member.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.launchForMember(member)
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(member)
                }
            }
            // Comment
            27 -> {
                val comment = target as Comment
                Timber.d("More Menu on the Comment Selected...")
                val builder = SmallDialogBuilder()
                // A Person is built from the comment's creator, then person actions and content
                // actions tagged "Comment" are added to one builder and shown as a single dialog.
                val creator = Person.create(comment.creator)
                DialogUtil.addPersonActions(creator, builder, ErrorCodeConsumer(21))
                DialogUtil.addContentActions(builder, creator, comment.id, "Comment")
                builder.show()
            }
            // LabelSwitchView
            else -> {
                (target as LabelSwitchView).apply {
                    // For example, toggled false gives newValue true. If there is no responder, or
                    // the responder returns true, the switch becomes true. If the responder
                    // returns false, nothing changes and no callback runs.
                    val newValue = !toggled
                    val responder = toggleResponder
                    // The responder may veto the toggle
                    if (responder == null || responder.accept(newValue, this) as Boolean) {
                        setToggle(!toggled)
                        // toggled is read after setToggle, so the callback gets the new state. For
                        // example, true after switching on.
                        MNCallback.safeInvoke(toggleCallback, toggled, this)
                        // callOnClick fires last, after both the state change and the toggle
                        // callback.
                        callOnClick()
                    }
                }
            }
        }
    }
}
