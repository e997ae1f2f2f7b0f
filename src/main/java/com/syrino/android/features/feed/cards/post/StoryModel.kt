package com.syrino.android.features.feed.cards.post

/** The model of a story card in a feed. */
class StoryModel
