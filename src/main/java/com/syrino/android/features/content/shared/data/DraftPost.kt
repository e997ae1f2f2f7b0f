package com.syrino.android.features.content.shared.data

/** A post being written in the post composer. */
class DraftPost : BaseDraft()
