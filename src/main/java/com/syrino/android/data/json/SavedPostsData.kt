package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The ids of the posts a user has saved, as the REST API sends them. */
class SavedPostsData(@SerializedName("saved_post_ids") val savedPostIds: List<Long> = emptyList())
