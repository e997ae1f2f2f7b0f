/*
 * Turns a referrer delivered as PersonThinData into one text line on the profile.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/** Adds "Referred by …" to a profile [fragment]; a tap opens the referrer's profile. */
class ProfileReferrerHandler(val fragment: ProfileFragment) : MNConsumer<PersonThinData>, Serializable {
    override fun acceptThrows(referrer: PersonThinData) {
        // The line uses the referrer's full name and a 16dp top margin. The tap builds a profile
        // from the referrer's id, not from the fragment's person.
        fragment.addText(fragment.getString(R.string.referred_by, referrer.fullName), TextStyle.TEXT_STYLE_4_WHITE_REGULAR, 1)
            .withTopMarginRes(R.dimen.pixel_16dp).model.onClickHandler = { ProfileFragment.createForUser(referrer.id).show() }
    }
}
