package com.syrino.android.features.feed.cards.prompt.profile.location

/** The large feed card asking the member where they live; once answered it suggests members nearby. */
class LargeLocationPromptCard {
    /** The members shown on the completed card. */
    val completeSuggestedMembersModel = LargeLocationPromptCardSuggestedMembersModel()
}
