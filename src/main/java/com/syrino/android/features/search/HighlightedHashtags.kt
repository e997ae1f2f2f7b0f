package com.syrino.android.features.search

/** The hashtags a search screen highlights before anything is typed; [isSourceEmpty] when there are none. */
class HighlightedHashtags(val hashtags: List<String> = emptyList()) {
    val isSourceEmpty: Boolean get() = hashtags.isEmpty()
}
