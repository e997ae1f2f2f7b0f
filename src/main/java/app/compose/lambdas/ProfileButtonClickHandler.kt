/*
 * A profile button tap for kind 4 marks the button busy and refreshes the signed-in member. With
 * that member's data, it builds a comparison text for the profile's person, shows it in the card
 * and hides the button. If the refresh fails, the button goes idle again and the error is shown as
 * a toast.
 */
package app.compose.lambdas

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import java.io.Serializable

/**
 * The buttons of a member's profile, by [kind]. 4, "Show similarities": loads the signed-in
 * member's own profile, writes in [message] what the two have in common (where they live, their
 * segment, shared spaces), shows the [card] holding it and hides the [button].
 */
class ProfileButtonClickHandler(
    val kind: Int,
    val button: ButtonModel,
    val fragment: ProfileFragment,
    val message: TextComponent,
    val card: ContainerComponent,
) : MNConsumer<View>, Serializable {

    override fun acceptThrows(view: View) {
        // Taps on any other kind are ignored.
        if (kind != 4) return
        button.markBusy()
        User.current().refresh(fragment, { own: MemberData ->
            message.model.setText(MNString.fromString(similarities(own)))
            card.model.toggleGone(false)
            button.gone()
        }, {
            button.markIdle()
            ToastUtil.showError(it)
        })
    }

    private fun similarities(own: MemberData): String {
        val other = fragment.person
        val lines = mutableListOf<String>()
        // A line is added only when the signed-in member's value is non-blank and equal to the
        // other person's, so two blank locations never count as shared.
        if (own.location.isNotBlank() && own.location == other.location) lines += fragment.getString(R.string.similarity_location, own.location)
        if (own.segmentTitle.isNotBlank() && own.segmentTitle == other.segmentTitle) lines += fragment.getString(R.string.similarity_segment, own.segmentTitle)
        // Ids of every space the signed-in member has, across all groups, kept as a set for
        // lookups.
        val ownSpaces = own.flexSpaces.values.flatten().map { it.id }.toSet()
        // Named spaces of the other person whose ids the member shares; spaces with no name are
        // dropped.
        val shared = other.flexSpacesMap.values.flatten().filter { it.id in ownSpaces }.mapNotNull { it.name }
        if (shared.isNotEmpty()) lines += fragment.getString(R.string.similarity_spaces, shared.joinToString())
        // With no matching lines, the similarity_none text is used instead of an empty string.
        return lines.joinToString("\n").ifEmpty { fragment.getString(R.string.similarity_none) }
    }
}
