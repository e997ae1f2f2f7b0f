package com.syrino.android.app.models.spaces.api

/** A space inside a network (a group, a course...): an owner of content with its own theme. */
interface Space : OwnableSpace
