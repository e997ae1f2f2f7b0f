package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.SolmeBex

/** What a space's About screen shows of [space]: its id and name. */
class SolmeBexAboutSpace(val space: SolmeBex) {
    val id: Long get() = space.id
    val name: String get() = space.name
}
