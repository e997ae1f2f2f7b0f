package com.syrino.android.features.hashtags.adapters

import android.content.Context
import android.widget.ArrayAdapter

/** The hashtag suggestions for the tag being typed ([query]), one row each. */
class HashtagAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
    var query: String = ""

    companion object {
        /** Suggestions for [tagName] arrived: shown only while that tag is still the one typed, so late answers are dropped. */
        @JvmStatic
        fun onHashtagsLoaded(tagName: String, adapter: HashtagAdapter, suggestions: List<String>) {
            if (tagName != adapter.query) return
            adapter.clear()
            adapter.addAll(suggestions)
        }
    }
}
