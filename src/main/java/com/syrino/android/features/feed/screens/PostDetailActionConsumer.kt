/*
 * Routes post detail events to the fragment by action: submitting a comment from the composer bar,
 * refreshing the view after a space update, showing the members-not-mentioned popup, and acting on
 * a chosen more-menu entry.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.models.utils.MoreMenuResult
import listeners.ComponentCallback
import timber.log.Timber
import java.io.Serializable

/**
 * The action fixes the type of arg0: 0 is a ComposerBarModel, 1 a SolmeBex, 2 a list of strings,
 * anything else a MoreMenuResult. A mismatched type throws ClassCastException.
 */
class PostDetailActionConsumer(val fragment: PostDetailFragment, val action: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg0: Any?) {
        when (action) {
            0 -> {
                val model: ComposerBarModel = arg0 as ComposerBarModel

                Timber.d("Editor Post Button Clicked...")
                // Post taps made while a submit is still running are dropped. The model is marked
                // busy before submitComment, which gets a ComponentCallback wrapping the same
                // model.
                if (!fragment.isSubmitting) {
                    model.markBusy()
                    fragment.submitComment(true, ComponentCallback(model, 9))
                }
            }

            1 -> {
                // The space value is not read; updateViewIfReady only gets an intent whose
                // update_view extra is true.
                val space: SolmeBex = arg0 as SolmeBex
                val data: Intent = Intent()
                data.putExtra("Key::update_view", true)
                fragment.updateViewIfReady(data)
            }

            2 -> {
                val noteList: ArrayList<String> = arg0 as ArrayList<String>

                Timber.d("Launching Members Not Mentioned Popup...")
                fragment.membersNotMentionedDialogTag  = MembersNotMentionedPopup.showAppropriateDialog(noteList)
            }

            else -> {
                val result: MoreMenuResult = arg0 as  MoreMenuResult

                // Menu actions other than 6, 2, 1, 7 and 8 fall through with no effect.
                when(result.menuAction) {
                    6 -> {
                        PostFragment.fromPostCard(fragment.getPostCard()).show()
                    }

                    2 -> {
                        fragment.goScrollToComment()
                    }

                    1 -> {
                        // The post may have changed, so refresh the list
                        fragment.recyclerAdapter.notifyDataSetChanged()
                    }

                    // Actions 7 and 8 both clear the draft comment before navigating back.
                    7,
                    8 -> {
                        DraftComment.clear()
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
        }
    }
}
