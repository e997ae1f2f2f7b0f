package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import timber.log.Timber

/**
 * Runs after a chat screen's request answers, picked by [kind]. 4: the conversation starter could
 * not be fetched, so the [target] button reads "Try again" and the [extra] unlocker lets it be
 * tapped again.
 */
class FragmentPostFetchHandler<T>(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : MNConsumer<T> {
    override fun acceptThrows(value: T) {
        when (kind) {
            4 -> {
                val button = target as ButtonModel
                Timber.w("Could not fetch a conversation starter: %s", value)
                button.buttonText = MNString.fromStringRes(R.string.try_again)
                button.markDirty()
                (extra as MNAction).run()
            }
            else -> Timber.w("No post-fetch handling for kind %d", kind)
        }
    }
}
