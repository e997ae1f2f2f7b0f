package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The few facts about a member that lists and messages carry: id, names, avatar and feature switches. */
open class PersonThinData : java.io.Serializable {
    var id: Long = -1

    @SerializedName("first_name")
    var firstName: String = ""

    @SerializedName("last_name")
    var lastName: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    @SerializedName("enabled_features")
    var enabledFeatures: EnabledFeaturesData? = null

    val fullName: String get() = "$firstName $lastName".trim()

    /** The member's own switches, e.g. whether they accept private chat. */
    class EnabledFeaturesData : java.io.Serializable {
        @SerializedName("private_chat")
        var privateChat: Boolean = true
    }
}
