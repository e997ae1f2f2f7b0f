package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.SolmeBexData

/** The network's green room (where hosts meet before going live), or null when it has none. */
val Network.greenRoomData: SolmeBexData?
    get() = (this as? NetworkImpl)?.data?.greenRoom
