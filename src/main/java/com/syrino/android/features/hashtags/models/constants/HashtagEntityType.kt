package com.syrino.android.features.hashtags.models.constants

/** What a hashtag is written in, for hashtag suggestions in a composer. */
enum class HashtagEntityType { CHAT }
