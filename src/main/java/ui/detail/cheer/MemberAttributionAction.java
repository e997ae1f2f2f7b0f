/*
 * Success callback for the member card's follow toggle. Code 0 is passed for an unfollow and code
 * 1 for a follow, and both end the request the same way through onFollowRequestFinished.
 */
package ui.detail.cheer;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

import java.io.Serializable;

public final class MemberAttributionAction implements MNAction, Serializable {
    public final int type;
    public final MemberAttributionCardComponent component;

    public MemberAttributionAction(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.type = i;
        this.component = memberAttributionCardComponent;
    }

    @Override
    public final void runThrows() {
        MemberAttributionCardComponent memberAttributionCardComponent = this.component;
        switch (this.type) {
            case 0:
                memberAttributionCardComponent.onFollowRequestFinished();
                return;
            default:
                memberAttributionCardComponent.onFollowRequestFinished();
                return;
        }
    }
}
