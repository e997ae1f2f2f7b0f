package com.syrino.android.data.models

import java.io.Serializable

/** A space as a post is tagged with it: the space's id and name. */
class Tag(val id: Long = 0, val name: String = "") : Serializable
