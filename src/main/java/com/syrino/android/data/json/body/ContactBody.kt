package com.syrino.android.data.json.body

import java.io.Serializable

/** A phone contact as sent with an invite: the contact's name, phone number, email and thumbnail uri. */
class ContactBody(
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val thumbnail: String = ""
) : Serializable {
    companion object {
        /** A contact read from the device; missing values become empty. */
        @JvmStatic
        @JvmOverloads
        fun create(name: String?, email: String?, phone: String? = null, thumbnail: String? = null) =
            ContactBody(name.orEmpty(), phone.orEmpty(), email.orEmpty(), thumbnail.orEmpty())
    }
}
