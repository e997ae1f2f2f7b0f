package com.syrino.android.features.profile.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

/** Finds the places matching what a member types into the location picker, a page at a time. */
interface LocationService {
    suspend fun getLocations(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>
}
