package com.syrino.android.features.live.models.people

import com.syrino.android.data.models.Person
import java.io.Serializable

/** The people of a live space a list shows: those whose name matches [searchTerm], and those selected ([memberList]). */
class LiveParticipantPresence : Serializable {
    val participants = ArrayList<Person>()
    val memberList = ArrayList<Person>()
    var searchTerm = ""
        private set

    fun setSearchTerm(term: String) {
        searchTerm = term.trim()
    }

    /** The participants whose full name contains the search term, ignoring case. */
    val filtered: List<Person> get() = participants.filter { it.fullName.contains(searchTerm, ignoreCase = true) }
}
