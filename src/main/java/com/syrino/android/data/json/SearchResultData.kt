package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.space.SolmeBexData

/** One search hit as the REST API sends it: a space (with the searcher's roles in it), a post or a member. */
data class SearchResultData(
    @SerializedName("type") val type: String? = null,
    @SerializedName("solme_bex") val solmeBexData: SolmeBexData? = null,
    @SerializedName("user") val user: PersonThinData = PersonThinData(),
    @SerializedName("post") val post: PostData? = null,
) {
    val isSolmeBex: Boolean
        get() = type == "solme_bex" && solmeBexData != null

    val solmeBex: SolmeBexData
        get() = solmeBexData ?: SolmeBexData()

    fun toSpace(): OwnableSpace = SolmeBex.from(solmeBex)
}
