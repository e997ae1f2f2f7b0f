/*
 * Asks for an enhanced version of the selected text using the given instructions, then applies the
 * result to the post editor. On success, the original text is pushed onto textHistory before the
 * selection is replaced and the undo button is enabled. On failure, the error is shown in a
 * dialog.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil

class PostMakeItBetterCoroutine constructor(
    private val postFragment: PostFragment,
    private val originalText: String,
    private val instructions: String
) {

    suspend fun run() {
        when (val result = postFragment.enhanceText(originalText, instructions)) {
            is SimpleResult.Success -> {
                val suggestion: String = result.data
                postFragment.textHistory.push(originalText)
                postFragment.editor.replaceSelectedText(suggestion)
                postFragment.editorToolbar.toggleMakeItBetterUndoButton(true)
            }
            is SimpleResult.Failure -> {
                val error: CommandError = result.error
                DialogUtil.showError(error)
            }
        }
        // The busy state is cleared after either branch. This step is skipped if enhanceText
        // throws or the coroutine is cancelled.
        postFragment.toggleMakeItBetterBusy(false)
    }// end run()
}
