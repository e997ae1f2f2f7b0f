/*
 * Sends a NavigateToSpace command for the tag's id on the fragment's navigation bus, with
 * initialTab set to feed.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.navigationBus

class PostNavigateToSpaceCoroutine constructor(private val fragment: PostFragment, private val tag: Tag) {
    suspend fun run() {
        fragment.navigationBus.send(NavigateToSpace(tag.id, initialTab = "feed"))
    }// end run()
}
