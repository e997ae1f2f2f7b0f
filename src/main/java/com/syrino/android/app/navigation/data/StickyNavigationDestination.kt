package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.features.api.GlobalFeature
import java.io.Serializable

/**
 * Where the app goes back to on its next start: the space [entityId] and, when set, the feature of
 * it that was shown ([selectedFeature], a feature slug).
 */
class StickyNavigationDestination(val entityId: Long, val selectedFeature: String?) : Serializable {
    companion object {
        /** The network-wide [feature] of its network. */
        @JvmStatic
        fun createForGlobalFeature(feature: GlobalFeature) = StickyNavigationDestination(feature.parentId, feature.slug)
    }
}
