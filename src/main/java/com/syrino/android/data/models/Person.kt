package com.syrino.android.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member as the server sends them inside posts and lists: their id and first name. */
class Person(
    val id: Long = 0,
    @SerializedName("first_name") val firstName: String = "",
) : Serializable
