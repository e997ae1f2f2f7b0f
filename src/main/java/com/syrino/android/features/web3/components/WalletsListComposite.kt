package com.syrino.android.features.web3.components

import com.syrino.android.ui.components.TextComponent

/** The list of wallets to connect, under a [textComponent] that shows a spinner while wallets load. */
class WalletsListComposite(val textComponent: TextComponent)
