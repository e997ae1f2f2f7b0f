package com.syrino.android.app.models.spaces.features
import com.syrino.android.data.json.space.SolmeBexData

/** The feed feature of the space the server described in [data]. */
class SolmeBexFeedImpl(val data: SolmeBexData) : BaseFeedImpl(data.id)
