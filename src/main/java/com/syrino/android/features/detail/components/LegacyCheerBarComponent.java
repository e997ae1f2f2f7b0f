package com.syrino.android.features.detail.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrino.android.R;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.views.SpaceHorizontalListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import ui.detail.cheer.CheerBarAction;
import ui.detail.cheer.CheerBarButtonListener;
import ui.detail.cheer.CheerBarUpdateConsumer;
import ui.detail.cheer.CheerUserClickListener;
import ui.detail.cheer.FeedCheerClickListener;

/**
 * The cheer bar under a post. Collapsed it shows the cheer toggle, the cheer count and the first
 * cheerers' names; expanded it pages through the cheerers themselves, the current one named under them. A tap on the toggle saves or takes
 * back the current member's cheer; while a request runs the bar is busy and ignores taps.
 */
public class LegacyCheerBarComponent extends BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel> implements SubscriptionHandler
{
    private static final int NAMES_SHOWN = 3;

    public boolean isBusy;
    public boolean isExpanded;
    public View collapsedContainer;
    public View expandedContainer;
    public CompoundButton cheerButton;
    public TextView cheerCountText;
    public TextView cheerNamesText;
    public FeedCheerAdapter cheerAdapter;
    public SpaceHorizontalListView cheerPager;
    public TextView cheerNameText;

    public LegacyCheerBarComponent(LegacyCheerBarModel model)
    {
        super(model);
    }

    public LegacyCheerBarModel getCheerModel()
    {
        return getModel();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_legacy_cheer_bar;
    }

    @Override
    public void onInitializeLayout(View view)
    {
        collapsedContainer = view.findViewById(R.id.cheer_collapsed_container);
        expandedContainer = view.findViewById(R.id.cheer_expanded_container);
        cheerButton = view.findViewById(R.id.cheer_button);
        cheerCountText = view.findViewById(R.id.cheer_count_text);
        cheerNamesText = view.findViewById(R.id.cheer_names_text);
        cheerPager = view.findViewById(R.id.cheer_pager);
        cheerNameText = view.findViewById(R.id.cheer_name_text);
        // A tap on the names expands the bar into the pager of cheerers; the toggle saves or takes back the cheer.
        cheerNamesText.setOnClickListener(new CheerBarButtonListener(this, 0));
        cheerButton.setOnClickListener(new CheerBarButtonListener(this, 1));
        getCheerModel().getLoadedCheers().fetchNext(this, new CheerBarUpdateConsumer(this, 1),
            error -> Timber.w("Could not load the cheers of post %d: %s", getCheerModel().getPostId(), error));
    }

    @Override
    public void onRenderLayout()
    {
    }

    @Override
    public void onPopulateView()
    {
        LegacyCheerBarModel model = getCheerModel();
        cheerButton.setChecked(model.hasCurrentUserCheered());
        cheerCountText.setText(getViewContext().getResources().getQuantityString(R.plurals.cheer_count, model.getCheerCount(), model.getCheerCount()));
        List<String> names = new ArrayList<>();
        for (CheerData cheer : model.getLoadedCheers().getItems())
        {
            if (names.size() < NAMES_SHOWN) names.add(cheer.getUserFullName());
        }
        cheerNamesText.setText(String.join(", ", names));
    }

    /** Fills the view from the model again, once it exists. */
    public void populateView()
    {
        if (isViewCreated()) onPopulateView();
    }

    /**
     * Brings the server in line with the toggle: when its checked state differs from the model's,
     * the cheer is saved or taken back (the bar is busy meanwhile); otherwise the view is refreshed.
     */
    public void updateCheerState()
    {
        boolean cheered = cheerButton.isChecked();
        if (cheered == getCheerModel().hasCurrentUserCheered())
        {
            populateView();
            return;
        }
        isBusy = true;
        getCheerModel().setCheered(this, cheered, new CheerBarAction(this, 1), new CheerBarUpdateConsumer(this, 0), error -> {
            isBusy = false;
            populateView();
            DialogUtil.showError(error);
        });
    }

    @Override
    public boolean isViewAvailable()
    {
        return isViewCreated();
    }

    /** Shows the profile of [user], a member who cheered. */
    public static void openPersonProfile(PersonThinData user)
    {
        ProfileFragment.createForUser(user.getId()).show();
    }

    /**
     * The expanded bar's list: a row to collapse it, one row per loaded cheerer (a tap opens their
     * profile) and a last row that loads the next page of cheers.
     */
    public class FeedCheerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public final LegacyCheerBarComponent component = LegacyCheerBarComponent.this;

        /** A row of the list; its view's tag is the holder, and a cheerer's row holds the cheer. */
        public class CheerBarHolder extends RecyclerView.ViewHolder
        {
            public CheerData cheer;

            CheerBarHolder(View view)
            {
                super(view);
                view.setTag(this);
            }
        }

        @Override
        public int getItemCount()
        {
            return component.getCheerModel().getLoadedCheers().getItems().size() + 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CheerBarHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            TextView row = (TextView) holder.itemView;
            ((CheerBarHolder) holder).cheer = null;
            List<CheerData> cheers = component.getCheerModel().getLoadedCheers().getItems();
            if (position == 0)
            {
                row.setText(R.string.cheer_list_hide);
                row.setOnClickListener(new FeedCheerClickListener(this, 0));
            }
            else if (position > cheers.size())
            {
                row.setText(R.string.cheer_list_more);
                row.setOnClickListener(new FeedCheerClickListener(this, 1));
            }
            else
            {
                CheerData cheer = cheers.get(position - 1);
                ((CheerBarHolder) holder).cheer = cheer;
                row.setText(cheer.getUserFullName());
                row.setOnClickListener(new CheerUserClickListener(component, cheer.user, 0));
            }
        }
    }
}
