/*
 * Builds one value on demand from a held object, with an integer variant choosing both the type
 * the object is cast to and what is made from it: a view binding attached to a component's root
 * view, a quiz adapter or icon component, a fragment argument, a freshly built wallet message, or
 * a provider prefix. The class holds only its two constructor values, so every call repeats the
 * work and nothing is cached between calls. Because invoke returns Any?, the caller must know
 * which variant it created and cast the result to match.
 */
package binding

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSegmentBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.features.search.components.LegacySearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconView

/**
 * origin must be an instance of the type that variant's branch casts to; a mismatch makes the cast
 * throw ClassCastException when invoke runs, not when this object is built.
 */
internal class ViewBindingProvider(
    private val origin: Any,
    private val variant: Int
) : Function0<Any?> {
    /**
     * Variants 0 through 28 each have their own branch; any other value, negative ones included,
     * falls to the final branch and expects a PostChecklistComponent.
     */
    override fun invoke(): Any? {
        return when (variant) {
            // Binding branches call the generated bind on the component's existing root view, so
            // no layout is inflated here; the root view must already hold the views that binding
            // class expects.
            0 -> ComponentLinkEditBinding.bind((origin as LinkEditComponent).rootView)
            1 -> ComponentQuizAnswerBinding.bind((origin as QuizAnswerComponent).rootView)
            // Returns the adapter the composite creates rather than a binding; each invoke calls
            // the factory method again.
            2 -> (origin as QuizResultsComposite).createQuizResultsComponentAdapter()
            // Wraps a new IconView, built with the item component's viewContext, in a new
            // ViewComponent on every call.
            3 -> ViewComponent(IconView((origin as QuizResultsItemComponent).viewContext))
            4 -> {
                origin as QuizQuestionFragment
                // When the fragment has no arguments bundle the result is 0, and Bundle.getInt
                // also gives 0 when the position key is absent, so a fragment opened without a
                // position reads as position 0.
                origin.arguments?.getInt("position") ?: 0
            }
            // Reads the attempt_data argument, with a newly built QuizAttemptData passed alongside
            // the key.
            5 -> (origin as QuizResultsFragment).getArgumentSafe("attempt_data", QuizAttemptData())
            6 -> ComponentSearchResultSegmentBinding.bind((origin as LegacySearchResultSegmentComponent).rootView)
            7 -> ComponentSearchInitialStateHeaderBinding.bind((origin as SearchInitialStateHeaderComponent).rootView)
            8 -> ComponentSearchResultAppLinkBinding.bind((origin as SearchResultAppLinkComponent).rootView)
            9 -> ComponentSearchResultArticleBinding.bind((origin as SearchResultArticleComponent).rootView)
            10-> ComponentSearchResultCommentBinding.bind((origin as SearchResultCommentComponent).rootView)
            11 -> ComponentSearchResultEventBinding.bind((origin as SearchResultEventComponent).rootView)
            // Event-page results reuse the article binding class, so their root view must carry
            // the article layout's view IDs; variant 18 does the same for space pages.
            12 -> ComponentSearchResultArticleBinding.bind((origin as SearchResultEventPageComponent).rootView)
            13 -> ComponentSearchResultSolmeBexBinding.bind((origin as SearchResultSolmeBexComponent).rootView)
            14 -> ComponentSearchResultMemberBinding.bind((origin as SearchResultMemberComponent).rootView)
            15 -> ComponentSearchResultPollBinding.bind((origin as SearchResultPollComponent).rootView)
            // The non-legacy segment component binds the Compose view layout, while variant 6
            // binds the legacy segment layout.
            16 -> ComposeViewLayoutBinding.bind((origin as SearchResultSegmentComponent).rootView)
            17 -> ComponentSearchResultSimplePostBinding.bind((origin as SearchResultSimplePostComponent).rootView)
            18 -> ComponentSearchResultArticleBinding.bind((origin as SearchResultSpacePageComponent).rootView)
            19 -> ComponentSettingsEditBinding.bind((origin as SettingsEditComponent).rootView)
            20 -> ComponentSettingsLabelBinding.bind((origin as SettingsLabelComponent).rootView)
            21 -> ComponentSettingsSwitchCardBinding.bind((origin as SettingsSwitchCardComponent).rootView)
            22 -> ComponentSettingsSwitchBinding.bind((origin as SettingsSwitchComponent).rootView)
            // Same argument pattern as variant 5: the bundle key with a new BundleThinData, and
            // variant 24 passes the Int 2 with the type key.
            23 -> (origin as SettingsProductsFragment).getArgumentSafe("bundle", BundleThinData())
            24 -> (origin as StrictPrivacyPopup).getArgumentSafe("type", 2)
            // Creates the message from the connector's current messageData and messageType, stores
            // it in the connector's message property, then reads that property back, so the stored
            // message is what the caller gets.
            25 -> (origin as BaseWalletConnector).run {
                this.message = this.createMessage(this.messageData, this.messageType)
                message
            }
            26 -> (origin as WalletConnectConnector).createProviderPrefix()
            27 -> ComponentWelcomeDetailBinding.bind((origin as WelcomeDetailComponent).rootView)
            28 -> ComponentWelcomeProgressBinding.bind((origin as WelcomeProgressComponent).rootView)
            else -> ComponentPostChecklistBinding.bind((origin as PostChecklistComponent).rootView)
        }
    }
}
