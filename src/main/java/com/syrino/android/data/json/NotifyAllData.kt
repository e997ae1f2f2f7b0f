package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** How many members a "notify everyone" post in a space would reach (`notify_all/{space_id}`). */
class NotifyAllData(@SerializedName("count") val count: Int = 0) : Serializable
