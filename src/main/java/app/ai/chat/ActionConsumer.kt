/*
 * Sends one callback entry point down many paths: the actionId fixed at construction picks a
 * branch in acceptThrows, which casts the incoming value to the type that branch expects and then
 * acts on it. Branches report a CommandError by logging, a dialog or both, open a screen, update
 * the shared Conversations store or hand a link to UrlUtil. Because actionId is the only field, a
 * serialized instance carries just that number.
 */
package app.ai.chat

import camera.ActionCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

// Shared consumer; actionId selects which callback runs
class ActionConsumer(
    private val actionId: Int
) : MNConsumer<Any>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(t: Any) {
        // Ids 10, 12 and 26 and any unlisted id, negatives included, all expect a SolmeBex and
        // open its about screen.
        when(actionId) {
            0 -> {
                // The cast checks the type and smart-casts t for the rest of the branch; this
                // model itself is not read afterwards.
                t as NavigationButtonModel
                Timber.d("Starting Chat Completion Yes/No...")
                AiChatCompletionYesNoFragment().show()
            }
            1 -> {
                t as CommandError
                Timber.e("Could not save new avatar: ${t.message}")
                // The loading dialog is closed before the error dialog opens, and
                // ActionCallback(0) is passed as that dialog's callback.
                LoadingDialog.close()
                DialogHelper.showErrorDialog(t.message, ActionCallback(0))
            }
            2 -> {
                t as CommandError
                DialogUtil.showError(t)
            }
            3 -> {
                t as CommandError
                DialogUtil.showError(t)
            }
            4 -> {
                t as CommandError
                Timber.w("Could not fetch overflowed message: ${t.message}")
            }
            5 -> {
                t as ConversationData
                // The conversation is added first so that the lookup by t.id right after can find
                // it; if the lookup still returns null, nothing more happens.
                Conversations.addConversations(t)
                Conversations.findLoadedConversation(t.id)?.apply {
                    // The toast is requested only while the main fragment is showing, and the safe
                    // call also skips it when mainFragment is null.
                    if (FragmentNavigator.isMainFragmentShowing) {
                        FragmentNavigator.mainFragment?.handleShowChatToast(this)
                    }
                }
            }
            6 -> {
                t as CommandError
                Timber.w("Could not fetch conversation from Realtime update: ${t.message}")
            }
            7 -> {
                t as CommandError
                Timber.e("Error refreshing conversation onResume: $t")
            }
            8 -> {
                t as PersonGutterModel
                ProfileFragment.createForUser(t.person.id).show()
            }
            9 -> {
                // This branch only casts: a CommandError passes with no log or dialog, and any
                // other type throws ClassCastException.
                t as CommandError
            }
            10 -> {
                t as SolmeBex
                AboutSolmeBexFragment.create(t).show()
            }
            11 -> {
                t as CommandError
                Timber.e("Error refreshing flex space: $t")
            }
            12 -> {
                t as SolmeBex
                AboutSolmeBexFragment.create(t).show()
            }
            13 -> {
                t as CommandError
            }
            14 -> {
                t as CommandError
                DialogUtil.showError(t)
            }
            15 -> {
                t as CommandError
            }
            16 -> {
                t as RecyclerModel
                Timber.d("Refreshing Conversations (Pull To Refresh)")
                // Pull to refresh empties the shared conversation store; the RecyclerModel is only
                // type-checked.
                Conversations.clear()
            }
            17 -> {
                t as CommandError
                DialogUtil.showError(t)
            }
            18 -> {
                // The value is already a fragment, so it is shown as it is instead of being built
                // from data.
                t as PairConversationDetailFragment
                t.show()
            }
            19 -> {
                t as LegacyPairConversationDetailFragment
                t.show()
            }
            20 -> {
                t as PersonGutterModel
                ProfileFragment.createForUser(t.person.id).show()
            }
            21 -> {
                t as CommandError
            }
            22 -> {
                t as CommandError
            }
            23 -> {
                t as String
                UrlUtil.handleUrl(t)
            }
            24 -> {
                t as CommandError
                // Unlike the plain showError branches, this one passes ActionCallback(15) along
                // with the error.
                DialogUtil.showError(t, ActionCallback(15))
            }
            25 -> {
                t as CommandError
            }
            26 -> {
                t as SolmeBex
                AboutSolmeBexFragment.create(t).show()
            }
            27 -> {
                t as CommandError
            }
            28 -> {
                t as CommandError
                DialogUtil.showError(t)
            }
            else -> {
                t as SolmeBex
                AboutSolmeBexFragment.create(t).show()
            }
        }
    }
}
