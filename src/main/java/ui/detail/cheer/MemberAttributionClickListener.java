/*
 * Click handler for the member attribution card. Code 0 toggles following the card's member, and
 * any other code opens a one-to-one conversation with them, picking the screen by a feature flag.
 * The toggle ignores clicks while isFollowPending is set and sets it before any other step. Its
 * success and error callbacks both call onFollowRequestFinished. The model's following flag is
 * flipped and the card redrawn before the request is sent.
 */
package ui.detail.cheer;

import android.view.View;

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment;
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment;
import com.syrino.android.features.detail.components.MemberAttributionCardComponent;

public final class MemberAttributionClickListener implements View.OnClickListener {
    public final int type;
    public final MemberAttributionCardComponent component;

    public MemberAttributionClickListener(MemberAttributionCardComponent memberAttributionCardComponent, int i) {
        this.type = i;
        this.component = memberAttributionCardComponent;
    }

    @Override
    public final void onClick(View view) {
        MemberAttributionCardComponent memberAttributionCardComponent = this.component;
        switch (this.type) {
            case 0:
                if (memberAttributionCardComponent.isFollowPending) {
                    return;
                }
                memberAttributionCardComponent.isFollowPending = true;
                // Reads the current user's follow state before the change, and the model is set to
                // the opposite so the card shows the new state at once.
                boolean hasFollowedMember = User.current().hasFollowedMember(memberAttributionCardComponent.model.getMemberObject());
                memberAttributionCardComponent.model.setFollowing(!hasFollowedMember);
                memberAttributionCardComponent.renderAndPopulate();
                MemberData memberObject = memberAttributionCardComponent.model.getMemberObject();
                // Unfollows when the current user follows the member and follows otherwise. Code 0
                // marks the unfollow callbacks and code 1 the follow ones.
                if (User.current().hasFollowedMember(memberObject)) {
                    NetworkPresenter.unFollowUser(FragmentNavigator.getCurrentFragment(), memberObject.getId(), new MemberAttributionAction(memberAttributionCardComponent, 0), new MemberAttributionErrorConsumer(memberAttributionCardComponent, 0));
                    return;
                } else {
                    NetworkPresenter.followUser(FragmentNavigator.getCurrentFragment(), memberObject.getId(), new MemberAttributionAction(memberAttributionCardComponent, 1), new MemberAttributionErrorConsumer(memberAttributionCardComponent, 1));
                    return;
                }
            default:
                // With the flag on, the newer conversation screen opens, otherwise the legacy one;
                // both receive the same member.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.launchForMember(memberAttributionCardComponent.model.getMemberObject());
                    return;
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(memberAttributionCardComponent.model.getMemberObject());
                    return;
                }
        }
    }
}
