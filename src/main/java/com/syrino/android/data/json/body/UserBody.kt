/*
 * Builds the JSON body that registers a member. The private constructor leaves create as the only
 * way to make one.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/** REST body registering a member (`users`), and with [networkName] the network they create. */
class UserBody private constructor(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("network_name") val networkName: String?,
    @SerializedName("network_categories") val networkCategories: List<String>?,
) {
    companion object {
        /**
         * Copies email and password from the credentials. With no network both network fields stay
         * null; otherwise they hold its name and only its selected categories' names, an empty
         * list when none is selected.
         */
        @JvmStatic
        fun create(user: ExternalUserCredentials, network: ExternalNetworkRegistration?) =
            UserBody(user.email, user.password, network?.name, network?.categories?.filter { it.isSelected }?.map { it.name })
    }
}
