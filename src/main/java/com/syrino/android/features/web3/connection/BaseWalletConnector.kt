package com.syrino.android.features.web3.connection

import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/**
 * Connects a member's web3 wallet to the network [networkName]: the wallet proves the member holds
 * it by signing [message], built from the server's nonce ([messageData]) and the purpose
 * ([messageType]: [TYPE_SIGN_IN] or [TYPE_LINK]).
 */
abstract class BaseWalletConnector(val networkName: String) {
    var messageData: String = ""
    var messageType: Int = TYPE_SIGN_IN
    var message: String = ""

    /** The text the wallet signs for [type], carrying the nonce [data]. */
    fun createMessage(data: String, type: Int): String {
        val res = if (type == TYPE_LINK) R.string.wallet_link_message else R.string.wallet_sign_in_message
        return MBApplication.getInstance().getString(res, networkName, data)
    }

    /** Rebuilds [message] from the current nonce and purpose and returns it, ready to sign. */
    fun messageToSign(): String = ViewBindingProvider(this, 25)() as String

    companion object {
        const val TYPE_SIGN_IN = 0
        const val TYPE_LINK = 1
    }
}
