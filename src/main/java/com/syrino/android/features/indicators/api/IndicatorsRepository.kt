package com.syrino.android.features.indicators.api

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

/** Tells which spaces have activity the member has not seen (for now: new events). */
object IndicatorsRepository {
    fun stateOf(spaceId: Long): ActivityIndicatorState =
        if (OwnableSpace.get(spaceId).eventFeature.hasNewEvents) ActivityIndicatorState.NEW_ACTIVITY else ActivityIndicatorState.NONE
}
