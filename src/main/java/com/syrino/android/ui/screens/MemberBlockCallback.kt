package com.syrino.android.ui.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Hears a failed block or unblock (kind 3) request about [person]: the failure is logged and shown,
 * and the member's blocked state stays as it was.
 */
class MemberBlockCallback(val person: PersonThinData, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Block request %d about member %d failed: %s", kind, person.id, error.message)
        ToastUtil.showError(error)
    }
}
