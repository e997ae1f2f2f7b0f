package com.syrino.android.features.onboarding.external.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import android.graphics.Bitmap
import com.syrino.android.features.web3.models.json.Wallet
import java.io.Serializable

/**
 * What the person gave onboarding to sign in or up with: email and password, a mobile user access
 * token (MUAT, from an SSO or invite link), or a sign-in provider's credential.
 */
class ExternalUserCredentials : Serializable {
    var email = ""
    var password = ""
    var mobileUserAccessToken = ""
    var googleCredential = ""
    var facebookToken = ""
    var linkedInToken = ""
    /** The invite token of the link that brought the person here, "" when none. */
    var inviteToken = ""
    /** The invite link says the network's payment step is waived (copied from the link, checked by the server). */
    var skipNetworkPayment = false
    /** The avatar taken while creating a network, sent with the new account (not serialized). */
    /** The crypto wallet chosen to hold the plan's access token, if any. */
    var selectedWallet: Wallet? = null
    @Transient
    var avatarBitmap: Bitmap? = null
    /** The plan chosen to join with. */
    var plan = PlanData()

    /** The bundle chosen to join with a non-paid plan (not serialized). */
    @Transient
    var bundle: BundleData? = null

    /** The bundle (membership) chosen to join with, 0 when none yet. */
    var bundleId = 0L

    val isBundleSelected: Boolean
        get() = bundleId > 0

    fun hasPassword() = password.isNotEmpty()

    fun clearEmail() {
        email = ""
    }

    fun clearMobileUserAccessToken() {
        mobileUserAccessToken = ""
    }

    fun clearPassword() {
        password = ""
    }

    /** Forgets what sign-in providers gave. */
    fun clearExternalCredentials() {
        googleCredential = ""
        facebookToken = ""
        linkedInToken = ""
    }

    fun hasMobileUserAccessToken() = mobileUserAccessToken.isNotEmpty()

    /** Whether a sign-in provider (Google, Facebook, LinkedIn) vouched for the person. */
    fun hasExternalCredentials() =
        googleCredential.isNotEmpty() || facebookToken.isNotEmpty() || linkedInToken.isNotEmpty()
}
