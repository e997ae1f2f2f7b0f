/*
 * Checks the people explorer's paging loader and member service against the test server, after an
 * activity has been built. The run helper starts a suspend block on the Main dispatcher and waits
 * through Servers.await until the Deferred completes. It then returns the result or rethrows the
 * block's exception.
 */
package com.syrino.android.features.peopleexplorer

import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.testing.Servers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PeopleExplorerLoaderTest {
    @Before
    fun setUp() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun <T> run(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Main).async { block() }
        Servers.await { result.isCompleted }
        // getCompleted is experimental API, hence the suppression; the wait above guarantees it is
        // not called on an unfinished Deferred.
        @Suppress("OPT_IN_USAGE") return result.getCompleted()
    }

    @Test
    fun pagesThroughTheGeneratedSegmentsUntilAnEmptyPage() {
        val loader = PeopleExplorerLoader()
        val added = mutableListOf<Int>()
        // Each fetch reports how many segments it added, and the per-round wait keeps the counts
        // in order: 2, 0, 0 means the first page holds both segments and the later pages are
        // empty.
        repeat(3) { run { loader.fetchNext({ added += it }, { throw AssertionError(it) }) }; Servers.await { added.size > it } }
        assertEquals(listOf(2, 0, 0), added)
        assertFalse(loader.hasNext)
        assertEquals(listOf("Berlin", "Paris"), loader.map { it.title })
        assertEquals(listOf("Grace", "Alan"), loader.getItem(0).members.map { it.firstName })
        val errors = mutableListOf<CommandError>()
        run { loader.fetchPrevious({ }, { errors += it }) }
        assertEquals(1, errors.size)
    }

    @Test
    fun loadsAMemberAndTheMembersLivingWhereTheyLive() {
        val service = MembersServiceImpl()
        // The casts make an unexpected Failure end the test with a ClassCastException instead of a
        // silent pass.
        val member = run { service.getMember(7) } as SimpleResult.Success<MemberData>
        assertEquals("Berlin, Germany", member.data.location)
        val similar = run { service.getSimilarMembers(7, 10) } as SimpleResult.Success<ListData<MemberData>>
        assertEquals(listOf(8L), similar.data.items.map { it.id })
        assertEquals(404, (run { service.getMember(404) } as SimpleResult.Failure<CommandError>).error.status)
    }
}
