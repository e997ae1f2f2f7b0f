package app.actions

import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

/** On the UI thread: the broadcast finished loading, so the spinner goes and the fragment's controls show. */
class LiveLoadingRunnable(val model: LiveBroadcastLoadingModel, val fragment: LiveBroadcastFragment) : Runnable {
    override fun run() {
        model.finishLoading()
        fragment.setControlsVisible(true)
    }
}
