/*
 * Checks that the draft keys end with the current network's id and the sticky navigation key with
 * the current user's id, both read from AppSession when the key is built.
 */
package com.syrino.android.models.configs

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPrefsConfigTest {

    @Test
    fun perNetworkAndPerUserKeysCarryTheCurrentIds() {
        AppSession.currentNetwork = Network.from(NetworkData(42))
        AppSession.currentUser = User.from(UserData(7))
        assertEquals("pref_draft_post42", SharedPrefsConfig.getDraftPostKey())
        // Passing true gives the question draft key. Draft keys put the id right after the name,
        // while the sticky navigation key puts an underscore before it.
        assertEquals("pref_draft_question42", SharedPrefsConfig.getDraftPostKey(true))
        assertEquals("pref_sticky_navigation_destination_7", SharedPrefsConfig.getStickyNavigationDestinationKey())
    }
}
