/*
 * Click handler that opens the profile of the person it was built with. Every code takes the same
 * path through the static openPersonProfile, so the code changes nothing about the result.
 */
package ui.detail.cheer;

import android.view.View;

import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class CheerUserClickListener implements View.OnClickListener {
    public final int type;
    public final LegacyCheerBarComponent component;
    /**
     * The person whose profile a click opens; the call is static and does not go through the
     * stored component.
     */
    public final PersonThinData user;

    public CheerUserClickListener(LegacyCheerBarComponent legacyCheerBarComponent, PersonThinData personThinData, int i) {
        this.type = i;
        this.component = legacyCheerBarComponent;
        this.user = personThinData;
    }

    @Override
    public final void onClick(View view) {
        PersonThinData user = this.user;
        switch (this.type) {
            case 0:
                LegacyCheerBarComponent.openPersonProfile(user);
                return;
            case 1:
                LegacyCheerBarComponent.openPersonProfile(user);
                return;
            case 2:
                LegacyCheerBarComponent.openPersonProfile(user);
                return;
            default:
                LegacyCheerBarComponent.openPersonProfile(user);
                return;
        }
    }
}
