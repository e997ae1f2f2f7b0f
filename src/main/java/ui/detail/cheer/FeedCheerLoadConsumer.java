/*
 * Finishes a cheer page fetch started from a pager row. Code 0 gets the loaded count, refreshes
 * the component's adapter and clears busy. Any other code gets a CommandError and only clears
 * busy, so the bar accepts clicks again after a failure.
 */
package ui.detail.cheer;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

import java.io.Serializable;

public final class FeedCheerLoadConsumer implements MNConsumer, Serializable {
    public final int type;
    public final LegacyCheerBarComponent.FeedCheerAdapter adapter;

    public FeedCheerLoadConsumer(LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter, int i) {
        this.type = i;
        this.adapter = feedCheerAdapter;
    }

    @Override
    public final void acceptThrows(Object obj) {
        LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter = this.adapter;
        switch (this.type) {
            case 0:
                Integer loadedCount = (Integer) obj;
                LegacyCheerBarComponent legacyCheerBarComponent = feedCheerAdapter.component;
                // Refreshes the component's current adapter, which is the one the pager shows even
                // if the bar was expanded again since the fetch began.
                legacyCheerBarComponent.cheerAdapter.notifyDataSetChanged();
                legacyCheerBarComponent.isBusy = false;
                return;
            default:
                CommandError error = (CommandError) obj;
                feedCheerAdapter.component.isBusy = false;
                return;
        }
    }
}
