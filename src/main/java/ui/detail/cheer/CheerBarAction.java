/*
 * Callback bound to one cheer bar component, with an integer code that picks the work. Code 0
 * recomputes the cheer state. Every other code clears the busy flag and then redraws the view.
 */
package ui.detail.cheer;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

import java.io.Serializable;

public final class CheerBarAction implements MNAction, Serializable {
    public final int type;
    public final LegacyCheerBarComponent component;

    public CheerBarAction(LegacyCheerBarComponent legacyCheerBarComponent, int i) {
        this.type = i;
        this.component = legacyCheerBarComponent;
    }

    @Override
    public final void runThrows() {
        int i = this.type;
        LegacyCheerBarComponent legacyCheerBarComponent = this.component;
        switch (i) {
            case 0:
                legacyCheerBarComponent.updateCheerState();
                return;
            default:
                // Clearing busy before the redraw lets the click handlers that return early on
                // isBusy act again.
                legacyCheerBarComponent.isBusy = false;
                legacyCheerBarComponent.populateView();
                return;
        }
    }
}
