package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The body of a poll vote: the chosen choice. */
data class ChoiceBodyData(@SerializedName("choice_id") val choiceId: Long = 0) : Serializable
