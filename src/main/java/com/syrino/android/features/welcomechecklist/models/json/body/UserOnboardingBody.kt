package com.syrino.android.features.welcomechecklist.models.json.body

import com.google.gson.JsonObject

/** The onboarding state a user save sends back: the fields the server last gave, unchanged. */
class UserOnboardingBody private constructor(private val fields: Map<String, Any?>) : Map<String, Any?> by fields {
    companion object {
        /** The body for [data] (the user's `onboarding_data`); empty when there is none. */
        @JvmStatic
        fun create(data: JsonObject?): UserOnboardingBody =
            UserOnboardingBody(data?.entrySet()?.associate { (key, value) -> key to value } ?: emptyMap())
    }
}
