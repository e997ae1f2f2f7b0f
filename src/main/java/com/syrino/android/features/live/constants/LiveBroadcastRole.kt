package com.syrino.android.features.live.constants

/** How the member takes part in a livestream: its host, a speaker on stage, or a viewer. */
enum class LiveBroadcastRole { HOST, SPEAKER, VIEWER }
