/*
 * Runs a new LifecycleBlock for the fragment each time it reaches STARTED; repeatOnLifecycle
 * cancels the block when the fragment stops and suspends until it is destroyed.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollectorLambda(private val fragment: LegacySolmeBexConversationDetailFragment) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LifecycleBlock(fragment).run()
        }
    }
}
