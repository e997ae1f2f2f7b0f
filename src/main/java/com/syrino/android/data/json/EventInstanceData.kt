package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Event

/** One occurrence of a (possibly recurring) event: the event and the index of this occurrence. */
class EventInstanceData(
    @SerializedName("event") val event: Event? = null,
    @SerializedName("instance_index") val instanceIndex: String? = null,
)
