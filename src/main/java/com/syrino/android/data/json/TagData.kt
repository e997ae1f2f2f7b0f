package com.syrino.android.data.json

import java.io.Serializable

/** A space as the server names it on a post: its id and name. */
class TagData(val id: Long = 0, val name: String = "") : Serializable
