package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The server's answer to "what comes after this post" (e.g. a course's next lesson): [next], null at the end. */
class MorePostsData(@SerializedName("next") val next: PostData? = null)
