/*
 * Builds the network search screen and connects it to its model. The fragment passes itself to
 * ExternalNetworkSearchFragmentModel as the subscription handler. Each search term reaches the
 * model through MultiCaseAction 0. The model refills its result list and redraws the results
 * container, and ResultAdapter then reads that list again. A tapped row's NetworkData is turned
 * into a Network before it reaches OnboardingConsumer 17.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.MultiCaseAction
import app.notifications.callbacks.OnboardingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The network search step: a title, the search bar (each new term goes to MultiCaseAction 0) and
 * the networks found, one [ExternalSearchNetworkResultComponent] each; picking one makes it the
 * network being joined and moves on (OnboardingConsumer 17).
 */
class ExternalNetworkSearchFragment : FullComponentFragment() {
    /**
     * Made when the fragment is constructed, with the fragment as its SubscriptionHandler, so it
     * already exists when onSetupComponents wires the adapter to it.
     */
    val viewModel = ExternalNetworkSearchFragmentModel(this)

    /**
     * The row component gives back the raw NetworkData, and Network.from converts it here, so
     * OnboardingConsumer 17 receives a Network rather than the search record.
     */
    private val onResultClicked = MNConsumer<NetworkData> { OnboardingConsumer(17).accept(Network.from(it)) }

    override fun canBodyScroll() = false

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().setText(R.string.network_search_title)).withDefaultHorizontalMargins())
        val searchBar = SearchBarModel().apply {
            showWithFocus = true
            searchHint = MNString.fromStringRes(R.string.network_search_hint)
        }
        // Set after the apply block so the listener can pass the finished search bar model itself,
        // together with the view model, to MultiCaseAction 0.
        searchBar.onNewSearchTermListener = { MultiCaseAction(0, searchBar, viewModel).run() }
        addBodyComponent(SearchBarComponent(searchBar))
        // The adapter is put on the model's RecyclerModel before the RecyclerComponent is added,
        // so the component draws a list that already has it; the model's notifyDataSetChanged
        // refreshes it after each search.
        viewModel.leotListContainer.adapter = ResultAdapter()
        addBodyComponent(RecyclerComponent(viewModel.leotListContainer))
    }

    /** One row per network found. */
    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Reads the model's list live, so a count of zero (no search yet, or nothing found) shows
         * no rows.
         */
        override fun getItemCount() = viewModel.leadersList.size

        /**
         * Each holder starts as an empty FrameLayout; the row's real view is built in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(FrameLayout(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A new component and view are built on every bind, and the holder's old child is
            // removed first, so a recycled holder never shows two rows or a stale network.
            val row = ExternalSearchNetworkResultComponent(ExternalSearchNetworkResultModel(viewModel.leadersList[position]), onResultClicked)
            (holder.itemView as FrameLayout).run { removeAllViews(); addView(row.createView(this)) }
        }
    }
}
