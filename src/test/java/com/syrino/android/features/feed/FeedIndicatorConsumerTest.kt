/*
 * Exercises FeedIndicatorConsumer on a SolmeBex feed without an activity. Under mode 0, a list of
 * cards stores the top ids in IndicatorsRepository and still passes the whole list to the
 * callback. Under mode 1, a CommandError is passed through to the callback.
 */
package com.syrino.android.features.feed

import callbacks.FeedIndicatorConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.SolmeBexFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.indicators.api.IndicatorsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedIndicatorConsumerTest {
    @Test
    fun topFeedIdsAreStoredUpToTheCapAndEveryResultReachesTheCallback() {
        val got = ArrayList<Any>()
        val feed = SolmeBexFeedImpl(SolmeBexData(7, "Hikers"))
        // Cards with ids 1 to 25 exceed the cap. lastSeenFeedIds for space 7 keeps ids 1 to 20,
        // while the callback still receives all 25 cards.
        val cards = (1L..25L).map { FeedCard.createFromPostData(PostData(id = it)) }
        FeedIndicatorConsumer(feed, MNConsumer { got.add(it) }, 0).accept(cards)
        assertEquals((1L..20L).toList(), IndicatorsRepository.lastSeenFeedIds[7L])
        assertEquals(25, (got.single() as List<*>).size)

        FeedIndicatorConsumer(feed, MNConsumer { got.add(it) }, 1).accept(CommandError(null))
        assertTrue(got.last() is CommandError)
    }
}
