package com.syrino.android.app.models.spaces

import androidx.databinding.ObservableArrayList

/**
 * A list screens observe while it changes (e.g. the network's live spaces on air): [dynamicAdd]
 * adds an item that is not in it yet and tells the observers.
 */
class DynamicList<T> : ObservableArrayList<T>() {

    fun dynamicAdd(item: T) {
        if (!contains(item)) add(item)
    }
}
