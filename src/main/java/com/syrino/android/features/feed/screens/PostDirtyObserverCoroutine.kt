/*
 * Suspends while collecting the post view model's isDirtyFlow, passing each value to a
 * DispatchFlowCollector created with code 12.
 */
package com.syrino.android.features.feed.screens

import androidx.activity.DispatchFlowCollector

class PostDirtyObserverCoroutine constructor(private val fragment: PostFragment) {
    suspend fun run() {
        fragment.postViewModel().isDirtyFlow.collect(DispatchFlowCollector(fragment, 12))
    }// end run()
}
