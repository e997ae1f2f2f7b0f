package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.network.CommandError

/** How opening a deep link ended: opened, or failed (with the endpoint's error when one failed). */
class DeepLinkResult private constructor(val isSuccess: Boolean, val error: CommandError?) {

    companion object {
        @JvmStatic
        fun success() = DeepLinkResult(true, null)

        @JvmStatic
        fun error() = DeepLinkResult(false, null)

        /** A request the link's screen needed failed. */
        @JvmStatic
        fun endpointError(error: CommandError?) = DeepLinkResult(false, error)
    }
}
