package com.syrino.android.app.models.spaces.api

/** A space (group) inside the network that owns its own posts, events and members. */
interface SolmeBex : OwnableSpace
