package com.syrino.android.features.web3.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A crypto wallet row to choose; busy while the wallet is being connected. */
class WalletListItemModel : BaseComponentModel()
