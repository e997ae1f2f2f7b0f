/*
 * Error callback for the member card's follow toggle. It receives the CommandError from a failed
 * unfollow (code 0) or follow (code 1) and, either way, ends the pending request through
 * onFollowRequestFinished.
 */
package ui.detail.cheer;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

import java.io.Serializable;

public final class MemberAttributionErrorConsumer implements MNConsumer, Serializable {
    public final int type;
    public final MemberAttributionCardComponent component;

    public MemberAttributionErrorConsumer(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.type = i;
        this.component = memberAttributionCardComponent;
    }

    @Override
    public final void acceptThrows(Object obj) {
        int i = this.type;
        MemberAttributionCardComponent memberAttributionCardComponent = this.component;
        switch (i) {
            case 0: {
                // The error is cast but not inspected; how the card reacts is left to
                // onFollowRequestFinished.
                CommandError error = (CommandError) obj;
                memberAttributionCardComponent.onFollowRequestFinished();
                return;
            }
            default: {
                CommandError error = (CommandError) obj;
                memberAttributionCardComponent.onFollowRequestFinished();
                return;
            }
        }
    }
}
