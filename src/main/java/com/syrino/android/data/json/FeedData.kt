package com.syrino.android.data.json

import com.syrino.android.data.models.Event
import java.io.Serializable

/** What a feed card shows: its post, here the event it is about (none in an empty card). */
class FeedData(var post: Event? = null) : Serializable
