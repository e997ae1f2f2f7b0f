package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrino.android.R;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.todo_base.BaseComponent;

import ui.detail.cheer.MemberAttributionClickListener;

/**
 * A post author's card: their name, a follow toggle and a button that opens a 1:1 chat with them.
 * While a follow or unfollow request runs the card is pending and ignores further taps on the
 * toggle; when it ends the toggle shows the current user's follows again.
 */
public class MemberAttributionCardComponent extends BaseComponent<MemberAttributionCardComponent, MemberAttributionCardModel>
{
    public final MemberAttributionCardModel model;
    public boolean isFollowPending;
    public TextView nameText;
    public Button followButton;
    public Button messageButton;

    public MemberAttributionCardComponent(MemberAttributionCardModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_member_attribution_card;
    }

    @Override
    public void onInitializeLayout(View view)
    {
        nameText = view.findViewById(R.id.attribution_name_text);
        followButton = view.findViewById(R.id.attribution_follow_button);
        messageButton = view.findViewById(R.id.attribution_message_button);
        followButton.setOnClickListener(new MemberAttributionClickListener(this, 0));
        messageButton.setOnClickListener(new MemberAttributionClickListener(this, 1));
    }

    @Override
    public void onRenderLayout()
    {
    }

    @Override
    public void onPopulateView()
    {
        nameText.setText(model.getMemberObject().getFullName());
        followButton.setText(model.getFollowing() ? R.string.following : R.string.follow);
    }

    /** Ends a follow or unfollow request: the toggle shows what the current user now follows. */
    public void onFollowRequestFinished()
    {
        isFollowPending = false;
        model.setFollowing(User.current().hasFollowedMember(model.getMemberObject().getId()));
        renderAndPopulate();
    }
}
