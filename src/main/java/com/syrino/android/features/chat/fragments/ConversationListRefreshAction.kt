/*
 * Runs one of two steps on the conversation list fragment, chosen by type: 0 redraws the adapter
 * and hides its footer, and any other value shows the title's secondary right item, hides
 * components and clears the stored search term.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class ConversationListRefreshAction(
  private val fragment: ConversationListFragment,
  private val type: Int
) : MNAction, Serializable
{
  override fun runThrows() {
    when (type) {
      0 -> {
        fragment.legacyAdapter.notifyDataSetChanged()
        fragment.legacyAdapter.toggleFooterVisibility(false)
      }
      else -> {
        fragment.titleComponent.model.toggleSecondaryRightVisible()
        fragment.updateComponentVisibility(false)
        Conversations.setSearchTerm("")
      }
    }
  }
}
