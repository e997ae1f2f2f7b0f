package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName

/** A member's connected web3 wallet; its address is sent with token-gated purchases. */
data class Wallet(@SerializedName("address") val address: String)
