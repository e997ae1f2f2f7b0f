package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The choices the REST API offers while onboarding: the categories a new network may describe itself by. */
class OnboardingData(
    @SerializedName("creator_categories") val creatorCategories: List<String> = emptyList(),
)
