package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.body.ContactBody

/** Orders contacts by name, ignoring case; nameless contacts go last. */
class ContactSortComparator : Comparator<ContactBody> {
    override fun compare(a: ContactBody, b: ContactBody): Int = when {
        a.name.isBlank() != b.name.isBlank() -> if (a.name.isBlank()) 1 else -1
        else -> a.name.compareTo(b.name, ignoreCase = true)
    }
}
