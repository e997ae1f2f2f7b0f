/*
 * Ignores both its parameter and type, and undoes the refresh action's non-zero branch: it shows
 * the fragment's components and hides the title's secondary right item.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

class ConversationListTitleConsumer(
  private val fragment: ConversationListFragment,
  private val title: TitleModel,
  private val type: Int
) : MNConsumer<Any>, Serializable
{
  // Every type behaves the same way
  override fun acceptThrows(param: Any) {
    fragment.updateComponentVisibility(true)
    title.toggleSecondaryRightInvisible()
  }
}
