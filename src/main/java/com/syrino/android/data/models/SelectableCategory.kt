package com.syrino.android.data.models

import java.io.Serializable

/** A category a new network may describe itself by, ticked or not. */
class SelectableCategory(val name: String) : Serializable {
    var isSelected = false
}
