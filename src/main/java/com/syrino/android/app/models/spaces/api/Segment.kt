package com.syrino.android.app.models.spaces.api

/** A segment of a space's members (a badge), shown by its avatar image. */
interface Segment {
    val avatarURL: String
}
