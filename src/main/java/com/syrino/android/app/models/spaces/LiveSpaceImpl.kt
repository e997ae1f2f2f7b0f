package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.data.LiveSpaceData

/** A live space built from the data the REST API sent for it. */
class LiveSpaceImpl(val data: LiveSpaceData) : LiveSpace(data.id, data.isRecording, data.isTransmitting)
