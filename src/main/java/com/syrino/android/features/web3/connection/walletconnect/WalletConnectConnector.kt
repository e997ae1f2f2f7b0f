package com.syrino.android.features.web3.connection.walletconnect

import binding.ViewBindingProvider
import com.syrino.android.features.web3.connection.BaseWalletConnector

/** A wallet connected through WalletConnect; its accounts are named with the `walletconnect:` provider prefix. */
class WalletConnectConnector(networkName: String) : BaseWalletConnector(networkName) {

    val providerPrefix: String by lazy { ViewBindingProvider(this, 26)() as String }

    fun createProviderPrefix(): String = "walletconnect:"
}
