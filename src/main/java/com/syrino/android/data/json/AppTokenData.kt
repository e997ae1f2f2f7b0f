package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The app token the REST API issues to the app (`app_tokens`). */
data class AppTokenData(@SerializedName("token") val tokenString: String = "")
