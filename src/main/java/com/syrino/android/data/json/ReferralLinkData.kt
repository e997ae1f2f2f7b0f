package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The user's invite link for a space (`spaces/{id}/referral_link`). */
class ReferralLinkData(@SerializedName("url") val url: String? = null) {
    /** The link to share ("" when the server sent none). */
    val referralLink: String
        get() = url.orEmpty()
}
