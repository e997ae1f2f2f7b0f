package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName

/**
 * A realtime update of a request to join: its [status] ("pending", "approved" or "rejected") and,
 * once approved, what the approval lets in ([approvalType] "private": straight in; "paid": the
 * member still pays).
 */
data class InviteRequestUpdateData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("approval_type") val approvalType: String? = null,
) {
    /** The host approved a private network's request: the member may enter. */
    val isPrivateHostApproval: Boolean get() = status == "approved" && approvalType == "private"

    /** The host approved a paid network's request: the member goes on to payment. */
    val isPaidHostApproval: Boolean get() = status == "approved" && approvalType == "paid"
}
