package com.syrino.android.features.hashtags.models.constants

/** Which field of the entity a hashtag is written in. */
enum class HashtagField { TEXT }
