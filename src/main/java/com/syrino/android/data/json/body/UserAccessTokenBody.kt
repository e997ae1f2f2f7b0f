package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/**
 * REST body asking for a user token (`user_tokens`): email and password, a MUAT, or a provider
 * credential; [register] lets the server create the member from provider or MUAT credentials.
 */
class UserAccessTokenBody private constructor(
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("muat") val muat: String?,
    @SerializedName("google_credential") val googleCredential: String?,
    @SerializedName("facebook_token") val facebookToken: String?,
    @SerializedName("linkedin_token") val linkedInToken: String?,
    @SerializedName("register") val register: Boolean,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createFromCredentials(user: ExternalUserCredentials, register: Boolean = false) = UserAccessTokenBody(
            user.email.ifEmpty { null }, user.password.ifEmpty { null }, user.mobileUserAccessToken.ifEmpty { null },
            user.googleCredential.ifEmpty { null }, user.facebookToken.ifEmpty { null },
            user.linkedInToken.ifEmpty { null }, register
        )
    }
}
