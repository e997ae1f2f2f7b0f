package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ConversationListConsumer(
    private val fragment: ConversationListFragment,
    private val type: Int
) : MNConsumer<Any>, Serializable
{
  // Type 1 and 2 handle the result of loading a page, and every other type value starts a new
  // chat.
  override fun acceptThrows(param: Any) {
    when (type) {
      // A page of conversations was loaded
      1 -> {
        fragment.recyclerComponent.toggleRecyclerRefreshing(false)
        fragment.legacyAdapter.notifyDataSetChanged()
        fragment.updateStartNewChatVisibility(fragment.searchBarComponent.model.hasSearchTerm)
      }
      // Loading the conversations failed
      2 -> {
        fragment.recyclerComponent.toggleRecyclerRefreshing(false)
        // Type 2 must be given a CommandError, or this cast throws.
        DialogUtil.showError(param as CommandError) {}
      }
      // Any of the clicks that start a new chat with the current search term
      else -> ConversationListFragment.showMemberConversation(fragment.searchBarComponent.model.searchTerm)
    }
  }
}
