/*
 * Click handler for rows of the expanded cheer pager, reaching the bar through the adapter's
 * component. Code 0 collapses the bar back to its summary. Any other code loads the next page of
 * cheers and passes two FeedCheerLoadConsumer callbacks: code 0 for success and code 1 for
 * failure. Both paths do nothing while the component is busy.
 */
package ui.detail.cheer;

import android.view.View;

import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.ui.utils.ViewHelper;

public final class FeedCheerClickListener implements View.OnClickListener {
    public final int type;
    public final LegacyCheerBarComponent.FeedCheerAdapter adapter;

    public FeedCheerClickListener(LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter, int i) {
        this.type = i;
        this.adapter = feedCheerAdapter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter = this.adapter;
        switch (i) {
            case 0: {
                LegacyCheerBarComponent legacyCheerBarComponent = feedCheerAdapter.component;
                if (legacyCheerBarComponent.isBusy) {
                    return;
                }
                // Same collapse order as the model-update consumer: swap the containers, then
                // repopulate, then recompute the state.
                legacyCheerBarComponent.isExpanded = false;
                ViewHelper.removeViews(legacyCheerBarComponent.expandedContainer);
                ViewHelper.showViews(legacyCheerBarComponent.collapsedContainer);
                legacyCheerBarComponent.populateView();
                legacyCheerBarComponent.updateCheerState();
                return;
            }
            default: {
                LegacyCheerBarComponent legacyCheerBarComponent = feedCheerAdapter.component;
                if (legacyCheerBarComponent.isBusy) {
                    return;
                }
                // Set busy before the fetch, so repeated clicks cannot start a second fetch; each
                // of the two callbacks clears it when the request ends.
                legacyCheerBarComponent.isBusy = true;
                legacyCheerBarComponent.getCheerModel().getLoadedCheers().fetchNext(legacyCheerBarComponent, new FeedCheerLoadConsumer(feedCheerAdapter, 0), new FeedCheerLoadConsumer(feedCheerAdapter, 1));
                return;
            }
        }
    }
}
