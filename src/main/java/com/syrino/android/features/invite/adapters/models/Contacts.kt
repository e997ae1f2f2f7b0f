package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.screens.ContactSortComparator

/** The contacts an invite list shows, in name order (nameless ones last). */
class Contacts private constructor(val items: List<ContactBody>) {
    companion object {
        @JvmStatic
        fun create(contacts: List<ContactBody>) = Contacts(contacts.sortedWith(ContactSortComparator()))
    }
}
