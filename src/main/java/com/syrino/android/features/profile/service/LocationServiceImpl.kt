/*
 * Turns the callback-based NetworkPresenter.getLocationSuggestions into a suspend call. A
 * CompletableDeferred is created, the success and failure callbacks each complete it with a
 * SimpleResult.Success or SimpleResult.Failure, and the function suspends on await until one of
 * them fires. The request is sent with the main activity and the current Network's id.
 */
package com.syrino.android.features.profile.service

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

import kotlinx.coroutines.CompletableDeferred

class LocationServiceImpl : LocationService {
    /**
     * If neither callback is ever called, the caller stays suspended, because there is no timeout.
     */
    override suspend fun getLocations(
        query: String,
        page: Int,
        perPage: Int
    ) = CompletableDeferred<SimpleResult<List<LocationData>, CommandError>>()
        .also { deferred ->
            NetworkPresenter.getLocationSuggestions(
                activity = MBApplication.getMainActivity(),
                spaceId = Network.current().id,
                page = page,
                perPage = perPage,
                query = query,
                onSuccessCompletion = { locations ->
                    deferred.complete(SimpleResult.Success(locations))
                },
                onFailureCompletion = { error ->
                    deferred.complete(SimpleResult.Failure(error))
                }
            )
        }.await()
}
