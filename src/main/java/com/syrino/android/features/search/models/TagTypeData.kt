package com.syrino.android.features.search.models

import java.io.Serializable

/** The kind of a search result as the server names it ("Article", "Page", ...). */
class TagTypeData(val name: String = "") : Serializable
