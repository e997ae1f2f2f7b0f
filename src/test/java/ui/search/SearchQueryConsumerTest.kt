/*
 * Checks that SearchQueryConsumer, subscribed to an Observable of text, writes each emitted text
 * into a SearchView and submits it through the view's listener only when built with true.
 * Robolectric supplies the Android application for the view.
 */
package ui.search

import android.widget.SearchView
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchQueryConsumerTest {

    @Test
    fun putsEachStreamedTextIntoTheSearchBoxAndSubmitsWhenAsked() {
        val searchView = SearchView(RuntimeEnvironment.getApplication())
        // Stays null until the listener sees a submit, so a non-null value proves one happened.
        var submitted: String? = null
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = true.also { submitted = query }
            override fun onQueryTextChange(newText: String) = false
        })
        Observable.just<CharSequence>("che").subscribe(SearchQueryConsumer(searchView, false))
        assertEquals("che", searchView.query.toString())
        // Built with false, the consumer sets the query without submitting it.
        assertEquals(null, submitted)
        Observable.just<CharSequence>("cheers").subscribe(SearchQueryConsumer(searchView, true))
        assertEquals("cheers", submitted)
    }
}
