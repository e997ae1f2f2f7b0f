/*
 * Consumer tied to one cheer bar, with a code that picks how it reacts to a value. Code 0 receives
 * a LegacyCheerBarModel and collapses the bar back to its summary, unless the bar is busy or the
 * current user has already cheered. Any other code receives an Integer count and repopulates the
 * view when the model holds loaded cheers.
 */
package ui.detail.cheer;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.features.detail.components.LegacyCheerBarModel;
import com.syrino.android.ui.utils.ViewHelper;

import java.io.Serializable;

public final class CheerBarUpdateConsumer implements MNConsumer, Serializable {
    public final int type;
    public final LegacyCheerBarComponent component;

    public CheerBarUpdateConsumer(LegacyCheerBarComponent legacyCheerBarComponent, int i) {
        this.type = i;
        this.component = legacyCheerBarComponent;
    }

    @Override
    public final void acceptThrows(Object obj) {
        LegacyCheerBarComponent legacyCheerBarComponent = this.component;
        switch (this.type) {
            case 0:
                LegacyCheerBarModel legacyCheerBarModel = (LegacyCheerBarModel) obj;
                // The check reads the component's own model, not the model passed in; that value
                // is only cast.
                if (!legacyCheerBarComponent.isBusy && !legacyCheerBarComponent.getCheerModel().hasCurrentUserCheered()) {
                    // The collapse order is: swap the containers, then repopulate, then recompute
                    // the state. It matches the collapse done from a pager row click.
                    legacyCheerBarComponent.isExpanded = false;
                    ViewHelper.removeViews(legacyCheerBarComponent.expandedContainer);
                    ViewHelper.showViews(legacyCheerBarComponent.collapsedContainer);
                    legacyCheerBarComponent.populateView();
                    legacyCheerBarComponent.updateCheerState();
                    return;
                }
                return;
            default:
                Integer cheerCount = (Integer) obj;
                // Tests the model's loaded count, not the passed Integer; with zero loaded cheers
                // nothing is redrawn.
                if (legacyCheerBarComponent.getCheerModel().getLoadedCheerCount() > 0) {
                    legacyCheerBarComponent.onPopulateView();
                    return;
                }
                return;
        }
    }
}
