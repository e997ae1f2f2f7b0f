package com.syrino.android.data.models

import com.syrino.android.data.json.PostData
import java.io.Serializable

/** A post as the app's screens show it, over the server's [data]. */
class Post(val data: PostData) : Serializable {
    val title: String get() = data.title

    /** The post's event, for an event post. */
    val event: Event? get() = data.event
}
