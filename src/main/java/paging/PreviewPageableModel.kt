/*
 * Serves a growing run of consecutive ints to infinite-loading list previews from one ascending
 * list: both fetches extend its ends, reads go straight to it, and clear returns it to the first
 * page.
 */
package paging

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * Numbers paged in both directions for previews of infinite-loading lists: starts at 0..9, and
 * each page adds ten more above or below, down to -50 and up to 50.
 */
class PreviewPageableModel : IndexablePageableModel<Int> {
    /**
     * Never empty, since clear refills it, so first() and last() below cannot throw.
     */
    val items = (0 until PAGE).toMutableList()

    override val count get() = items.size
    override val hasNext get() = items.last() < LIMIT
    /**
     * With first at 0, five earlier pages bring it to -50, after which no previous page is
     * offered.
     */
    override val hasPrevious get() = items.first() > -LIMIT
    override val loadStrategy get() = InfiniteLoadStrategy.BOTH

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        val last = items.last()
        // From last 9 this adds 10..19.
        items.addAll((last + 1..last + PAGE).toList())
        onSuccess.accept(PAGE)
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        val first = items.first()
        items.addAll(0, (first - PAGE until first).toList())
        onSuccess.accept(PAGE)
    }

    override fun clear() {
        items.clear()
        items.addAll(0 until PAGE)
    }

    override fun getItem(index: Int) = items[index]

    override fun getItemPosition(item: Int) = items.indexOf(item)

    override fun iterator() = items.iterator()

    private companion object {
        const val PAGE = 10
        const val LIMIT = 50
    }
}
