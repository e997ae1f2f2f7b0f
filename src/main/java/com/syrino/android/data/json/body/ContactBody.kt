package com.syrino.android.data.json.body

import java.io.Serializable

/** A phone contact as sent with an invite: the contact's name and phone number. */
class ContactBody(val name: String = "", val phone: String = "") : Serializable
