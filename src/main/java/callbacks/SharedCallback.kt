package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Callbacks the chat screens share, chosen by [kind]: 10 and 12 a space chat's space was
 * refreshed (its about screen opens); 11 and 13 that refresh failed (logged; 13 also shown);
 * 14 reloading a conversation failed (logged); 17 fetching one failed (shown);
 * 18 and 19 a pair conversation screen (Compose or legacy) was built (it is shown). Each casts its argument to what its kind expects.
 */
class SharedCallback(private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            10, 12 -> AboutSolmeBexFragment.create(arg as SolmeBex).show()
            18 -> (arg as PairConversationDetailFragment).show()
            19 -> (arg as LegacyPairConversationDetailFragment).show()
            13, 17 -> DialogUtil.showError(arg as CommandError)
            else -> Timber.e("Chat request failed (%d): %s", kind, (arg as CommandError).message)
        }
    }
}
