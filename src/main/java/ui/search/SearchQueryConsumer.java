/*
 * RxJava consumer that writes each emitted text into a SearchView; the flag fixed at construction
 * decides whether setQuery also submits the query.
 */
package ui.search;

import android.widget.SearchView;

import io.reactivex.functions.Consumer;

public final class SearchQueryConsumer implements Consumer {
    public final SearchView searchView;
    public final boolean submitted;

    public SearchQueryConsumer(SearchView searchView, boolean submitted) {
        this.searchView = searchView;
        this.submitted = submitted;
    }

    @Override
    public final void accept(Object obj) {
        // Each emitted item must be a CharSequence, or the cast throws before the view is touched.
        CharSequence charSequence = (CharSequence) obj;
        this.searchView.setQuery(charSequence, this.submitted);
    }
}
