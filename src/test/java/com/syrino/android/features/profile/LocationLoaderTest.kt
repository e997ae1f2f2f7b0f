/*
 * Searches locations through the loader. Each fetch runs on the Main dispatcher and waits until
 * the loader reports exactly one page, then the locations are read back in order. To change the
 * term, the test calls resetData and clears the counter before fetching again.
 */
package com.syrino.android.features.profile

import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.testing.Servers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationLoaderTest {
    @Test
    fun suggestsThePlacesMatchingTheSearchTermAndReloadsForANewTerm() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val loader = LocationLoader()
        val added = mutableListOf<Int>()
        fun fetch() {
            CoroutineScope(Dispatchers.Main).launch { loader.fetchNext({ added += it }, { throw AssertionError(it) }) }
            Servers.await { added.size == 1 }
        }
        // The uppercase term still matches both places, and a single page holds every match, so
        // hasNext is false afterwards.
        loader.searchTerm = "BER"
        fetch()
        assertEquals(listOf("Berlin, Germany", "Bern, Switzerland"), loader.map { it.location })
        assertFalse(loader.hasNext)
        loader.searchTerm = "par"
        loader.resetData()
        added.clear()
        fetch()
        assertEquals(listOf("Paris, France"), loader.map { it.location })
    }
}
