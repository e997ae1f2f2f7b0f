/*
 * Performs one of many small UI, navigation and data steps chosen by an integer case id, so that a
 * single serializable MNAction type can stand in for many different callbacks. Each instance
 * carries the id and two untyped arguments, and runThrows casts those arguments to the types that
 * the selected case expects before acting on them. The pairing of id to argument types and order
 * exists only in the casts, so a caller that passes the wrong objects or swaps them gets a
 * ClassCastException when the action runs, not when it is built. Ids 0 to 24 have their own
 * branches, and every other id falls through to the calendar branch at the end.
 */
package app.dispatch

import accountactions.SignOutCallback
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.profile.components.button.style.ShowSimilaritiesButtonStyle
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.profile.screens.LinkItemErrorCheck
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.ProfileFragmentCallback
import com.syrino.android.features.profile.screens.ProfileFragmentRefresher
import com.syrino.android.features.profile.screens.ProfilePromptHandler
import com.syrino.android.features.profile.screens.ProfileReferrerHandler
import com.syrino.android.features.profile.screens.ProfileMoreMenuHandler
import com.syrino.android.features.profile.screens.ProfileWellaToHandler
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.compose.components.avatar.AvatarIndicator
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.MemberBlockCallback
import com.syrino.android.ui.views.IconWithTextView
import consumers.ConsumerUtil
import actions.CommentMenuAction
import app.handlers2.ActionCallbackDispatcher
import app.compose.lambdas.ProfileButtonClickHandler
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

class MultiCaseAction(
    @JvmField val caseId: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?
) : MNAction,
    Serializable {

    /**
     * Builds a case 9 action. The parameters arrive as (fragment, model), but they are stored as
     * arg1 = model and arg2 = fragment, which is the order the casts in branch 9 expect.
     */
    constructor(fragment: SearchLocationFragment, model: SearchBarModel) : this(9, model, fragment)

    /**
     * Nothing checks the id range up front. Any id without its own branch, including negative
     * ones, runs the final else branch and casts its arguments as EventCard and MNConsumer.
     */
    override fun runThrows() {
        when (caseId) {
            0 -> {
                val searchBar = arg1 as SearchBarModel
                val model = arg2 as ExternalNetworkSearchFragmentModel
                // Case 0 refreshes the external network search list from the search bar's term.
                Timber.d("Refreshing Search Results to reflect current search arguments: ${searchBar.searchTerm}")

                // With a non-blank term the list is cleared, given the new argument and announced
                // as changed. A blank or whitespace-only term such as "  " only clears the list,
                // so no stale results remain.
                if (searchBar.searchTerm.isNotBlank()) {
                    model.leadersList.clear()
                    model.leadersList.setSearchArgument(searchBar.searchTerm)
                    model.leotListContainer.notifyDataSetChanged()
                } else {
                    model.leadersList.clear()
                }

                // The container is marked dirty in both branches, so it is rebuilt even when only
                // the clear happened.
                model.leotListContainer.markDirty()
            }
            // Cases 1 to 3 share one shape and differ only in the model class. The keyboard is
            // hidden first, then the wrapped action runs, and only after it returns does the model
            // move to the next step.
            1 -> {
                val runnable = arg1 as MNAction
                val model = arg2 as ExternalPaidScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                runnable.run()
                model.goForward()
            }
            2 -> {
                val runnable = arg1 as MNAction
                val model = arg2 as ExternalPrivateScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                runnable.run()
                model.goForward()
            }
            3 -> {
                val runnable = arg1 as MNAction
                val model = arg2 as InternalScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                runnable.run()
                model.goForward()
            }
            // Case 4 opens a member list titled with arg1. The list is filtered to the fragment's
            // space and to the fragment's current presence filter id.
            4 -> {
                val title = arg1 as String
                val fragment = arg2 as InternalPlanAboutFragment
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(
                        title,
                        fragment.space.id,
                        MemberQueryOptions.create(fragment.presenceFilterID)
                    )
                )
            }
            // Case 5 is the save gate for personal links. arg2 is a Kotlin function type, and that
            // cast is unchecked, so a wrong lambda shape fails only when it is invoked.
            5 -> {
                val fragment = arg1 as PersonalLinksEditFragment
                val consumer = arg2 as () -> Unit
                // The loading dialog is closed before validation, so it is gone whether or not the
                // save goes ahead.
                LoadingDialog.close()
                // The BooleanRef starts as false and is shared with LinkItemErrorCheck while every
                // item is visited. It is read only after the iteration has finished: true shows a
                // toast and skips the consumer, and false runs the consumer.
                val hasErrors = Ref.BooleanRef()
                fragment.listCreator.iterateOnItems(LinkItemErrorCheck(hasErrors, 1))
                if (hasErrors.element) {
                    ToastUtil.showNeutral(R.string.error_fix_before_saving)
                } else {
                    consumer.invoke()
                }
            }
            // Case 6 runs after the profile edit has been committed.
            6 -> {
                val fragment = arg1 as ProfileEditFragment
                val runnable = arg2 as MNAction
                Timber.d("Successfully committed the user changes")

                // Rate the AI interaction behind the introduction as positive.
                fragment.templateId?.let {
                    // This runs only when the fragment has a templateId. Both response consumers
                    // are empty, so neither the outcome nor a failure of the rating call changes
                    // what happens next.
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.getMainActivity(),
                        it.toLong(),
                        AiSentiment.POSITIVE,
                        "Post",
                        User.current().introductionId,
                        responseConsumer = RxUtil.getEmptyConsumer(),
                        failureConsumer = RxUtil.getEmptyConsumer()
                    )
                }

                // The success toast and the caller's action come first, and the loading dialog is
                // closed last.
                ToastUtil.showSuccess(R.string.view_profile_saved)
                MNCallback.safeInvoke(runnable)
                LoadingDialog.close()
            }
            // Case 7 logs a warning about the background image but still populates the fragment
            // with the given user.
            7 -> {
                val fragment = arg1 as ProfileEditFragment
                val user = arg2 as User
                Timber.w("Could not load user's background image.")
                fragment.populateUser(user)
            }
            // Case 8 rebuilds the whole profile screen from a loaded Person. The person is stored
            // on the fragment first, and every later step reads fragment.person. The placeholder
            // and main container are cleared before anything is added, so a repeat load starts
            // from an empty screen.
            8 -> {
                val fragment = arg1 as ProfileFragment
                val data = arg2 as Person

                fragment.person = data
                fragment.removeSpinnerPlaceholder()
                fragment.clearMainContainer()

                // The debounced more menu is added only when viewing someone else's profile.
                if (!fragment.person.isCurrentUser) {
                    fragment.setTitlePrimaryRightIcon(
                        R.drawable.more_24,
                        MNDebouncer<Any>().debouncedConsumer(ProfileMoreMenuHandler(fragment))
                    )
                }

                // The !! on the next line relies on hasBackgroundBitmap having just confirmed that
                // the image is present.
                if (fragment.person.hasBackgroundBitmap()) {
                    val bitmap = fragment.person.backgroundImage!!
                    fragment.setBackgroundImage(bitmap)
                }

                val imageUrl = fragment.person.avatarUrl
                // Your own profile always counts as not followed. For anyone else the value comes
                // from the current user's follow list.
                val isFollowing = if (fragment.person.isCurrentUser) {
                    false
                } else {
                    User.current().hasFollowedMember(fragment.person.id)
                }

                val avatarComponent = fragment.addAvatar(imageUrl, isFollowing)
                // The avatar component's model is cast to StackedAvatarModel so that a click
                // handler can be attached to it (callback code 2).
                val avatarModel = avatarComponent.model as StackedAvatarModel
                avatarModel.setOnClickHandler(
                    ProfileFragmentCallback(
                        fragment,
                        2
                    )
                )
                fragment.addText(
                    fragment.person.fullName,
                    TextStyle.TEXT_STYLE_2_WHITE_BOLD,
                    1
                )
                // The segment title appears under the name only when the SEGMENTS flag is on and
                // the title is not blank.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)
                    && fragment.person.segmentTitle.isNotBlank()
                ) {
                    fragment.addText(
                        fragment.person.segmentTitle,
                        TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS,
                        1
                    ).withTopMarginRes(R.dimen.pixel_10dp)
                }

                // Your own profile gets an edit button wired to callback code 4. Other profiles
                // get the optional similarities card followed by the title bar and the action
                // buttons.
                if (fragment.person.isCurrentUser) {
                    val runnable = ProfileFragmentCallback(
                        fragment, 4
                    )
                    val editProfileButton = LegacyButtonComponent.create(
                        R.string.edit_profile,
                        ButtonStyle.FILL_WHITE_NETWORK
                    )
                    editProfileButton.setOnClickListener {
                        runnable.run()
                    }
                    editProfileButton.withTopMarginRes(R.dimen.pixel_28dp).withDefaultHorizontalMargins()
                    fragment.addMainContainerComponent(editProfileButton)
                } else {
                    if (Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)) {
                        // The similarities card gets toggleGone right after it is created. The
                        // handler for the show button receives both the card and the empty message
                        // component, so it can act on them later.
                        val containerComponent = ContainerComponent.createCard()
                        containerComponent.model.setWhiteAlpha15Color()
                        containerComponent.model.toggleGone()
                        containerComponent.withPaddingRes(R.dimen.pixel_16dp)
                        containerComponent.setAsFullWidth()
                        fragment.addMainContainerComponent(containerComponent)
                        containerComponent.withTopMarginRes(R.dimen.pixel_24dp)
                        val similaritiesDetail = IconWithTextView(fragment.requireContext())
                        val similaritiesDetailComponent = ViewComponent<IconWithTextView>(similaritiesDetail)
                        val wrappedView = similaritiesDetailComponent.getWrappedView<IconWithTextView>()
                        wrappedView.iconSize = 16
                        wrappedView.setIcon(R.drawable.ai_16)
                        wrappedView.setIconColor(MNColor.white.ifDarkLight(MNColor.semantic_placeholder))
                        wrappedView.setText(
                            MNString.fromStringRes(
                                R.string.your_similarities,
                                fragment.member.firstName
                            )
                        )
                        wrappedView.setTextIconMarginRes(R.dimen.pixel_10dp)
                        wrappedView.setTextPosition(1)
                        wrappedView.setTextStyle(R.style.TextStyle2_White_Regular)
                        wrappedView.setOverrideTextColor(MNColor.white.ifDarkLight(MNColor.semantic_placeholder))
                        similaritiesDetailComponent.withBottomMarginRes(R.dimen.pixel_16dp)
                        containerComponent.addChild(similaritiesDetailComponent)
                        val similaritiesMessageComponent = TextComponent(TextModel())
                        similaritiesMessageComponent.model.setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
                        containerComponent.addChild(similaritiesMessageComponent)
                        val showSimilaritiesButtonModel = ButtonModel().apply {
                            setComponentStyle(ShowSimilaritiesButtonStyle())
                            setIconResId(R.drawable.ai_16)
                            setButtonText(MNString.fromStringRes(R.string.show_similarities))
                            setHorizontalAnchor(HorizontalAlignment.CENTER)
                            setWrapContentWidth()
                            // Inside apply, this is the ButtonModel being built, so the click
                            // handler receives the button's own model along with the fragment, the
                            // message component and the card.
                            onClickHandler = MNDebouncer<Any>().debouncedConsumer(
                                ProfileButtonClickHandler(
                                    4,
                                    this,
                                    fragment,
                                    similaritiesMessageComponent,
                                    containerComponent
                                )
                            )
                        }

                        val showSimilaritiesButton = ButtonComponent(showSimilaritiesButtonModel)
                        showSimilaritiesButton.withTopMarginRes(R.dimen.pixel_32dp).withHorizontalPaddingRes(R.dimen.pixel_8dp)
                        fragment.addMainContainerComponent(showSimilaritiesButton)
                    }

                    // The title bar component and the action buttons are added only in this
                    // branch, for profiles other than your own.
                    fragment.addMainContainerComponent(fragment.titleBarComponent)
                    fragment.addActionButtons()
                }

                // A non-blank bio is shown as text. Otherwise your own profile shows an add-bio
                // prompt unless the network is SSO and also locks the mini bio. For example, SSO
                // with the bio unlocked still shows the prompt.
                if (fragment.person.miniBio.isNotBlank()) {
                    fragment.addText(
                        fragment.person.miniBio,
                        TextStyle.TEXT_STYLE_3_WHITE_REGULAR,
                        1
                    ).withTopMarginRes(R.dimen.pixel_32dp)
                } else if (fragment.person.isCurrentUser && (!Network.current().isSSO ||
                            !Network.current().isSSOMiniBioLocked)
                ) {
                    fragment.addLargePrompt(
                        R.drawable.add_32,
                        R.string.add_bio,
                        ProfilePromptHandler(fragment, 2)
                    )
                }

                // The people graph needs at least 6 similar members. With 5 it is skipped.
                if (fragment.person.similarMembersList.size >= 6) {
                    val peopleGraph = PeopleGraphComponent.create(fragment.person).withTopMarginRes(R.dimen.pixel_32dp)
                    fragment.addMainContainerComponent(peopleGraph, false)
                }

                // The badge field's segments become at most 15 avatars. The third WellaToModel
                // argument compares totalMemberships with 15, not the list size: 16 gives true and
                // 15 gives false.
                if (fragment.person.badgeCustomField != null) {
                    val badgeField = fragment.person.badgeCustomField!!

                    val badges = badgeField.segments.take(15).map { segment ->
                        val avatar = AvatarModel(
                            ImageModel(
                                UrlImage(
                                    segment.avatarURL,
                                    ImageScale.FIT,
                                    AspectRatio.SQUARE,
                                    contentDescription = MNString.EMPTY
                                )
                            ),
                            AvatarIndicator.None
                        )
                        WellaToItemModel(segment.id, avatar)
                    }

                    fragment.addWellaTo(
                        WellaToModel(
                            com.syrino.android.ui.compose.components.text.TextModel(badgeField.title.toMNString()),
                            badges,
                            badgeField.totalMemberships > 15
                        ),
                        ProfileWellaToHandler
                    ) {
                        // The trailing lambda opens the full member list for this badge field.
                        fragment.showBadgeFieldMembers(badgeField)
                    }
                }

                // The activity group is always added, with a single "see more" badge wired to
                // callback code 5.
                val seeMoreBadgeModel = BadgeModel.createProfileButtonBadge(
                    text = MNString.fromStringRes(R.string.see_more)
                )

                fragment.addBadgeGroup(
                    R.string.activity,
                    arrayOf(seeMoreBadgeModel),
                    ProfileFragmentCallback(
                        fragment,
                        5
                    )
                )

                // The role list can hold at most one badge, so the role group appears only when
                // the person's badge text is not blank.
                val roleBadgesList = mutableListOf<BadgeModel>()
                if (fragment.person.badge.isNotBlank()) {
                    val badgeText = MNString.fromString(fragment.person.badge)
                    val network = Network.current()
                    val badge = BadgeModel.createSimpleBadge(
                        badgeText,
                        network.theme.buttonColor,
                        network.theme.textOnButtonColor,
                        false,
                        4
                    )

                    roleBadgesList.add(badge)
                }

                if (roleBadgesList.isNotEmpty()) {
                    fragment.addBadgeGroup(R.string.role, roleBadgesList.toTypedArray())
                }

                // createAmbassadorBadge may return null. The ambassador group, handled by
                // dispatcher 27, is added only when it does not.
                val ambassadorBadgesList = mutableListOf<BadgeModel>()
                BadgeModel.createAmbassadorBadge(fragment.person)?.let {
                    ambassadorBadgesList.add(it)
                }

                if (ambassadorBadgesList.isNotEmpty()) {
                    fragment.addBadgeGroup(
                        R.string.ambassador_badge,
                        ambassadorBadgesList.toTypedArray(),
                        ActionCallbackDispatcher(27)
                    )
                }

                // When the SEGMENTS flag is on, a customized segment shows as a title badge. Your
                // own profile with no customized segment shows a plus icon instead. Other profiles
                // without a customized segment get no group at all, because the list stays empty.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    val segmentButtons = mutableListOf<BadgeModel>()
                    if (fragment.person.hasCustomizedSegment()) {
                        segmentButtons.add(BadgeModel.createProfileButtonBadge(
                            text = MNString.fromString(fragment.person.segmentTitle)
                        ))
                    }

                    if (fragment.person.isCurrentUser && segmentButtons.isEmpty()) {
                        segmentButtons.add(BadgeModel.createProfileButtonBadge(
                            icon = R.drawable.add_24,
                            custom = BaseProfileFragment.SMALL_ICON_COLOR
                        ))
                    }

                    if (segmentButtons.isNotEmpty()) {
                        fragment.addBadgeGroup(
                            Network.current().segmentSiloName,
                            segmentButtons.toTypedArray(),
                            ProfileFragmentCallback(
                                fragment,
                                6
                            )
                        )
                    }
                }


                // A location shows only when the LOCATION flag is on and the location is not
                // blank. A guessed location uses a question icon and a neutral color, and is
                // followed by an explanatory text line. A known location uses the location icon
                // and color_5.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                    if (fragment.person.location.isNotBlank()) {
                        val locationModel =
                            if (fragment.person.isLocationGuessed) {
                                BadgeModel.createProfileButtonBadge(
                                    R.drawable.poll_question_circle_16,
                                    MNString.fromString(fragment.person.location),
                                    custom = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                                )
                            } else {
                                BadgeModel.createProfileButtonBadge(
                                    R.drawable.location_fill_16,
                                    MNString.fromString(fragment.person.location),
                                    custom = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                                )
                            }

                        fragment.addBadgeGroup(
                            R.string.location,
                            locationModel,
                            ProfileFragmentCallback(
                                fragment,
                                7
                            )
                        )

                        if (fragment.person.isLocationGuessed) {
                            fragment.addText(
                                R.string.guessed_location_info,
                                TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR
                            )
                        }
                    }
                }

                // follower/following counts
                if (fragment.person.followers > 0 || fragment.person.following > 0) {
                    fragment.addFollowCounts(
                        fragment.person.followers,
                        fragment.person.following,
                        ProfileFragmentCallback(
                            fragment,
                            8
                        ),
                        ProfileFragmentCallback(
                            fragment,
                            9
                        ),
                        ProfileFragmentRefresher(fragment)
                    )
                }

                // The referrer section is handed to ProfileReferrerHandler only through doIfValid.
                fragment.person.referredByUser.doIfValid(ProfileReferrerHandler(fragment))
                fragment.addReferredMembers(fragment.person.referredMembersList, fragment.person.id)

                fragment.addPersonalLinks(fragment.person.personalLinksList, fragment.person.isCurrentUser, false)

                // Each entry in flexSpacesMap adds its own badge group, titled by looking its key
                // up as a collection name on the current network. Every group shares callback code
                // 3.
                for ((key, value) in fragment.person.flexSpacesMap) {
                    fragment.addSolmeBexBadgeGroup(
                        Network.current().getSolmeBexCollectionName(
                            key
                        ).toMNString(),
                        value,
                        ProfileFragmentCallback(
                            fragment,
                            3
                        )
                    )
                }

                // An introduction is shown under an "about me" title. Without one, only your own
                // profile gets the title and an add prompt, and other profiles get nothing here.
                if (fragment.person.introduction.isNotBlank()) {
                    fragment.addTitledText(
                        R.string.about_me,
                        fragment.person.introduction
                    )
                } else if (fragment.person.isCurrentUser) {
                    fragment.addSectionTitle(R.string.about_me)
                    fragment.addLargePrompt(
                        R.drawable.add_32,
                        R.string.add_about_me,
                        ProfilePromptHandler(fragment, 0)
                    )
                }

                fragment.addEvents(fragment.person.eventsList, ProfilePromptHandler(fragment, 1))
                fragment.addSpacer()

                // renderAndPopulate comes last, after every component above has been added.
                fragment.renderAndPopulate()
            }
            // Case 9 is the one built by the secondary constructor. It clears the loader, sets the
            // new query on it, and then tells the adapter that its data changed.
            9 -> {
                val model = arg1 as SearchBarModel
                val fragment = arg2 as SearchLocationFragment

                val query = model.searchTerm

                fragment.loader.value.run {
                    clear()
                    setSearchQuery(query)
                }

                fragment.adapter.value.notifyDataSetChanged()
            }
            10 -> {
                val fragment = arg1 as QuizFragment
                val pollQuiz = arg2 as QuizViewModel

                // The loader is marked busy before the coroutine starts. The coroutine runs in the
                // fragment's lifecycleScope, so it is cancelled when that lifecycle is destroyed.
                fragment.loader.model.markBusy()

                fragment.lifecycleScope.launch {
                    fragment.loadQuiz(pollQuiz)
                }
            }
            // Case 11 sets the search term together with the space id only for a non-blank term,
            // and a blank term clears the shared results. The badges, the sort model and both
            // dirty marks are refreshed in either case.
            11 -> {
                val searchBar = arg1 as SearchBarModel
                val model = arg2 as SearchFragmentModel
                if (searchBar.searchTerm.isNotBlank()) {
                    Timber.d("Refreshing Search Results to reflect current search arguments: ${searchBar.searchTerm}, ${model.spaceId}")
                    SearchResults.setSearchTermAndSpaceId(searchBar.searchTerm, model.spaceId)
                    model.searchResultsListContainer.notifyDataSetChanged()
                } else {
                    SearchResults.clear()
                }

                model.filterAndSortBadgeListModel.setBadges(model.getUserSpacesBadges())
                model.updateSortBadgesModel()
                model.filterAndSortBadgeListModel.markDirty()
                model.searchResultsListContainer.markDirty()
            }
            // Case 12 does nothing when phasedContainerModel is null. Otherwise the model is
            // marked idle and switched to phase 0 when the hashtag source is empty, or to phase 2
            // when it is not. Phase 1 is never chosen here.
            12 -> {
                val model = arg1 as SearchFragmentModel
                val hashtags = arg2 as HighlightedHashtags

                model.phasedContainerModel?.markIdle()
                if (hashtags.isSourceEmpty) {
                    model.phasedContainerModel?.switchToPhase(0)
                } else {
                    model.phasedContainerModel?.switchToPhase(2)
                }
            }
            // Case 13 signs out, passing the clicked button and code 9 to the sign-out callback.
            13 -> {
                val fragment = arg1 as SettingsDeleteAccountFragment
                val clickedButton = arg2 as ButtonModel
                App.signOut(fragment, SignOutCallback(clickedButton, 9))
            }
            // Case 14 records that the terms were accepted. The button goes idle, the flag is
            // reset, a return intent carrying true under "Key::accepted_tos" is set, and
            // navigation is allowed before the full-screen dialog is dismissed.
            14 -> {
                val clickedButton = arg1 as ButtonModel
                val fragment = arg2 as StrictPrivacyPopup
                clickedButton.markIdle()
                fragment.didShowTOSFragment = false
                FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
                fragment.canNavigate = true
                FullScreenContainerDialog.dismissIfShowing()
            }
            // Case 15 follows the same run-then-advance order as cases 1 to 3, but without hiding
            // the keyboard.
            15 -> {
                val runnable = arg1 as MNAction
                val model = arg2 as ExternalWalletConfirmationModel
                runnable.run()
                model.goForward()
            }
            // Cases 16 and 17 both report removal at the holder's current adapter position. They
            // differ only in which adapter class arg1 is cast to.
            16 -> {
                val adapter = arg1 as ComponentAdapter<*>
                val viewHolder = arg2 as ComponentViewHolder<*>
                adapter.notifyItemRemoved(viewHolder.adapterPosition)
            }
            17 -> {
                val adapter = arg1 as LegacyComponentAdapter<*>
                val viewHolder = arg2 as ComponentViewHolder<*>
                adapter.notifyItemRemoved(viewHolder.adapterPosition)
            }
            18 -> {
                val util = arg1 as ConsumerUtil
                // arg2 is cast to MNConsumer with a star type and is handed, together with the
                // util, to the static notifyConsumer.
                ConsumerUtil.notifyConsumer(util, arg2 as MNConsumer<*>)
            }
            19 -> {
                val containerDialog = arg1 as BaseContainerDialog<*, *>
                val runnable = arg2 as MNAction
                // Case 19 delegates to the static runAction helper, passing the dialog and the
                // action.
                BaseContainerDialog.runAction(containerDialog, runnable)
            }
            20 -> {
                val dialog = arg1 as MBDialog
                val fragment = arg2 as MBFragment
                // Case 20 pops the dialog back to the tag of the fragment's parent.
                dialog.popToFragment(fragment.getParentTag())
            }
            21 -> {
                val fragment = arg1 as MBFragment
                val intent = arg2 as Intent
                // Case 21 forwards the intent to the fragment's view update.
                fragment.onUpdateFragmentView(intent)
            }
            22 -> {
                val isSaved = arg1 as AtomicBoolean
                val dialog = arg2 as SmallDialog
                // Case 22 sets the AtomicBoolean that the creator of this action holds a reference
                // to, so that code can see the save happened. The dialog's return intent also
                // carries "save" = true.
                isSaved.set(true)
                dialog.returnIntent = Intent().putExtra("save", true)
            }
            23 -> {
                val data = arg1 as PersonThinData
                val runnable = arg2 as MNAction
                // Case 23 unblocks the member identified by data.id. It passes a CommentMenuAction
                // built with code 4 around the runnable, and a MemberBlockCallback built with the
                // same data and code 3.
                NetworkPresenter.unBlacklistMember(
                    FragmentNavigator.getSubscriptionHandler(),
                    data.id,
                    CommentMenuAction(
                        4,
                        runnable
                    ),
                    MemberBlockCallback(data, 3)
                )
            }
            24 -> {
                val card = arg1 as EventCard
                // The single response is wrapped in an array and then spread into an ArrayList, so
                // the popup receives a list of exactly one response.
                val responses = arrayOf(arg2 as RsvpResponse)
                Timber.d("Send Message Selected")
                EventMessageAllPopup.create(card, responses = arrayListOf(*responses)).show()
            }
            else -> {
                // Any id not matched above, for example 25, lands here. The consumer cast is
                // unchecked, so a consumer of another type fails only when it is invoked.
                val card = arg1 as EventCard
                val consumer = arg2 as MNConsumer<String>
                Timber.d("View Filtered Calendar Selected")
                // The filtered calendar for the card's event opens in the web UI, and the result
                // id that show returns is then passed to the consumer.
                val resultId = WebUiNavigator.inNetwork()
                    .filteredCalendar(card.event)
                    .show()
                Timber.d("Launching Web UI with New Result ID: $resultId")
                MNCallback.safeInvoke(consumer, resultId)
            }
        }
    }
}
