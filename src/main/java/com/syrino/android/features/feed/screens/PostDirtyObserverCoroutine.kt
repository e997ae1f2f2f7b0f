package com.syrino.android.features.feed.screens

import androidx.activity.b0_2

class PostDirtyObserverCoroutine constructor(private val fragment: PostFragment) {
    suspend fun run() {
        // Suspends until isDirtyFlow completes or the coroutine is cancelled.
        fragment.postViewModel().isDirtyFlow.collect(b0_2(fragment, 12))
    }// end run()
}
