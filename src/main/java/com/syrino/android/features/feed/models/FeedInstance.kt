package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/** One occurrence of a recurring feed item (e.g. an event) together with its sibling occurrences once loaded. */
class FeedInstance : Serializable {
    val instances = ArrayList<FeedInstance>()

    companion object {
        /** The occurrences arrived: [feedInstance] keeps them in place of the old ones, then [onLoaded] gets them. */
        @JvmStatic
        fun onInstancesLoaded(feedInstance: FeedInstance, onLoaded: MNConsumer<Any?>, loaded: List<FeedInstance>) {
            feedInstance.instances.clear()
            feedInstance.instances.addAll(loaded)
            MNCallback.safeInvoke(onLoaded, loaded)
        }
    }
}
