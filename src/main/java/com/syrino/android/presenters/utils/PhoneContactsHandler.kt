package com.syrino.android.presenters.utils

import com.syrino.android.data.json.body.ContactBody

/** Holds the contacts last read from the device for inviting. */
object PhoneContactsHandler {
    @JvmField
    val contacts: MutableList<ContactBody> = mutableListOf()
}
