/*
 * Selects one composable preview function by an integer index and calls it with a Compose Composer
 * and a flags value. PreviewDispatcher implements Function2 of Composer and Int, so it can be
 * passed wherever such a two-argument function is expected. The index and the flags are fixed when
 * the instance is built and are never reassigned. Each call to invoke runs exactly one branch of a
 * single when expression and then returns.
 */
package app.preview

import androidx.activity.compose.ReportDrawn
import androidx.compose.runtime.Composer

import com.syrino.android.app.component.button.ButtonRowComponentPreview
import com.syrino.android.app.component.button.SelectableButtonRowComponentPreview
import com.syrino.android.app.component.icon.IconComponentPreview
import com.syrino.android.app.component.image.AvatarComponentPreview
import com.syrino.android.app.component.indicators.CoachmarkIndicatorPreview
import com.syrino.android.app.component.indicators.LiveActivityIndicatorPreview
import com.syrino.android.app.component.indicators.NumberActivityIndicatorPreview
import com.syrino.android.app.component.text.TextComponentPreview
import com.syrino.android.app.theme.SemanticColorsPreview
import com.syrino.android.app.theme.StaticColorsPreview
import com.syrino.android.app.theme.RoundedCornerShapes
import com.syrino.android.app.theme.Preview as MNSpacePreview
import com.syrino.android.features.badges.components.BadgeListComponentPreview
import com.syrino.android.features.badges.dialogs.BadgeDetailPopupPreview
import com.syrino.android.features.chat.compose.Preview as ChatConversationStarterPreview
import com.syrino.android.features.chat.compose.Preview as ChatEmptyStatePreview
import com.syrino.android.features.chat.compose.Preview as ChatMessagePreview
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionItemPreview
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemPreview
import com.syrino.android.features.drawer.components.links.LinkItemPreview
import com.syrino.android.features.drawer.components.overlay.MoreActivityOverlayPreview
import com.syrino.android.features.indicators.components.ActivityIndicatorPillPreview
import com.syrino.android.features.onboarding.external.screens.compose.AnimateToChooserScreenPreview
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenPreview
import com.syrino.android.features.onboarding.external.screens.compose.SearchChooserButtonPreview
import com.syrino.android.features.onboarding.external.screens.compose.SignInChooserButtonPreview
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayoutPreview
import com.syrino.android.features.onboarding.external.screens.compose.SplashScreenPreview

/**
 * Restarts the composable selected by [previewIndex] with the stored [changedFlags];
 * the flags passed to [invoke] are ignored.
 */
class PreviewDispatcher(
    private val changedFlags: Int,
    private val previewIndex: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Both values read here come from the constructor. Calling the same instance again therefore
     * restarts the same composable with an identical flags value every time.
     */
    override fun invoke(composer: Composer, polished: Int) {
        // Index 0 maps to ReportDrawn, indexes 1 to 28 each have their own branch, and every other
        // value falls through to the final else.
        when (previewIndex) {
            // Index 0 sets bit 0 of the stored flags and passes the result to ReportDrawn
            // directly. Unlike the branches below, it does not route that value through
            // updateChangedFlags.
            0 -> ReportDrawn(composer, changedFlags or 1)
            // From here on, every branch sets bit 0 of the stored flags before handing them to
            // updateChangedFlags. For example, stored flags of 6 become 7, and 7 stays 7. Whatever
            // was stored, that low bit is on.
            1 -> ButtonRowComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            2 -> SelectableButtonRowComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            3 -> IconComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            4 -> AvatarComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            5 -> CoachmarkIndicatorPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            6 -> LiveActivityIndicatorPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            7 -> NumberActivityIndicatorPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            8 -> TextComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            9 -> SemanticColorsPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            10 -> StaticColorsPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            11 -> RoundedCornerShapes(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // MNSpacePreview is an import alias for the theme package's Preview function. The
            // alias keeps it apart from the chat package's Preview, which has the same simple
            // name.
            12 -> MNSpacePreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            13 -> BadgeListComponentPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            14 -> BadgeDetailPopupPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // This preview is called by its fully qualified name rather than through an import, so
            // it needs no entry in the import list.
            15 -> com.syrino.android.features.badges.screens.BadgeListScreenPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // The three chat aliases, ChatConversationStarterPreview, ChatEmptyStatePreview and
            // ChatMessagePreview, are all imported from the same
            // com.syrino.android.features.chat.compose.Preview function. Indexes 16, 17 and 18
            // therefore call that one function.
            16 -> ChatConversationStarterPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Index 17 reaches the same chat Preview function as index 16, with the same flags
            // value.
            17 -> ChatEmptyStatePreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Index 18 does the same again. The calls for 16, 17 and 18 are identical apart from
            // the index that selects them.
            18 -> ChatMessagePreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Indexes 19 to 22 call the drawer feature's previews, drawn from its collections,
            // globalfeature, links and overlay packages.
            19 -> SolmeBexCollectionItemPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            20 -> GlobalFeatureItemPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            21 -> LinkItemPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            22 -> MoreActivityOverlayPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Index 23 comes from the indicators feature package. It is separate from the app
            // component indicator previews at indexes 5 to 7.
            23 -> ActivityIndicatorPillPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Indexes 24 to 28, along with the else branch, all call functions from the onboarding
            // external screens compose package.
            24 -> AnimateToChooserScreenPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            25 -> ChooserScreenPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            26 -> SearchChooserButtonPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            27 -> SignInChooserButtonPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            // Index 28 is the last explicit case. The else that follows sends every other value,
            // such as 29, 100 or -1, to SplashScreenPreview, so no index is left without a branch.
            28 -> OnboardingLayoutPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
            else -> SplashScreenPreview(composer, androidx.compose.runtime.updateChangedFlags(changedFlags or 1))
        }
    }
}
