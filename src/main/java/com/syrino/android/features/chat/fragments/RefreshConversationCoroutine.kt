/*
 * Suspend wrapper that asks the fragment's conversation to refresh, passing through the optional
 * action and the consumer for command errors.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

internal suspend fun refreshConversationCoroutine(fragment: BaseConversationDetailFragment, action: MNAction?, failure: MNConsumer<com.syrino.android.app.network.CommandError>) { fragment.conversation.refresh(action, failure) }
