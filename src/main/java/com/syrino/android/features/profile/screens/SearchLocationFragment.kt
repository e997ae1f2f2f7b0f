/*
 * Lets the user pick a location from a searchable list, shown as a popup. onSetupComponents builds
 * a title, a search bar and a recycler whose adapter takes rows from a LocationLoader and draws
 * them with LocationComponentBinder. Each new search term goes to a MultiCaseAction with the
 * search bar model, and a tapped row comes back through setLocation. setLocation stores the choice
 * on the current user. It then either commits the change to the server behind a loading dialog or,
 * when save_on_server is false, just goes back.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import app.dispatch.MultiCaseAction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class SearchLocationFragment : FullComponentFragment(), DisableSpaceContext
{
    //***** Variables *****\\
    // Data
    private val saveOnServer: Boolean by lazy { getArgumentSafe("save_on_server", true) }

    // Components
    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent: SearchBarComponent = SearchBarComponent(SearchBarModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    // Other Stuff
    var saveInProgress = false

    // One loader instance, shared by the adapter and the public loader property.
    private val locationLoader by lazy { LocationLoader() }
    // Lazy because requireContext throws until the fragment is attached; it is first touched in
    // onSetupComponents.
    private val locationAdapter by lazy {
        ComponentAdapter.create(lifecycleScope, locationLoader, requireContext()).apply {
            registerComponentBinder(LocationComponentBinder(this@SearchLocationFragment))
        }
    }

    /** The list's loader and adapter, for the actions that search from outside. */
    val loader: Lazy<LocationLoader> = lazy { locationLoader }
    // Both wrap the private lazies, so their values are the same single loader and adapter the
    // list uses.
    val adapter = lazy { locationAdapter }

    //***** Overridden Methods *****\\
    override fun onSetupComponents()
    {
        titleComponent.apply {
            model.colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
            // Tapping the title scrolls the list back to its first row.
            model.setTitle(R.string.choose_location) {
                recyclerComponent.scrollToTop()
            }
            attachToFragment(this@SearchLocationFragment)
        }

        searchBarComponent.apply {
            model.showWithFocus = true
            model.searchHint = MNString.fromStringRes(R.string.search)
            // Fires for each new term and hands this fragment and the search bar model to the
            // MultiCaseAction.
            model.onNewSearchTermListener = { MultiCaseAction(this@SearchLocationFragment, model).run() }
            addBodyComponent(this)
        }

        recyclerComponent.apply {
            model.adapter = locationAdapter
            model.layoutManager = LinearLayoutManager(viewContext)
            model.setEmptyStateText(R.string.no_locations_result)
            // Pull-to-refresh is off; the list changes only through search terms.
            model.swipeToRefreshEnabled = false
            addBodyComponent(this)
        }

        withBodyBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.surface))
        LegacyAnalytics.sendGAScreen("Location Picker")
    }

    // The body stays fixed; the recycler scrolls itself, and canScrollUp and canScrollDown report
    // its position.
    override fun canBodyScroll() = false

    override fun onStop()
    {
        super.onStop()
        // The search bar opens with focus, so the keyboard is hidden when the screen stops.
        AppUtil.hideKeyboard()
    }

    override fun isPopupNavigation() = true

    override fun canScrollUp(): Boolean = !recyclerComponent.isScrolledToTop

    override fun canScrollDown(): Boolean = !recyclerComponent.isScrolledToBottom


    //***** Private Methods *****\\
    internal fun setLocation(data: LocationData) {
        // The choice is stored locally before the save check, so every tap updates the user even
        // while a commit is running.
        User.current().setLocationData(data)

        // While a commit is in flight, further taps skip a second commit and dialog; the last
        // lambda clears the flag and closes the dialog so a later save can start.
        if (saveOnServer) {
            if (!saveInProgress) {
                saveInProgress = true
                LoadingDialog.showDark()
                User.current().commitChanges(
                    this,
                    SwitchAction(this, 5),
                    {
                        saveInProgress = false
                        dismissDialog()
                    }
                )
            }
        } else FragmentNavigator.handleBackPressed()
    }


    //***** Object *****\\
    companion object
    {
        // Writes save_on_server for the lazy saveOnServer to read; pass false to only update the
        // local user and go back.
        fun create(saveOnServer: Boolean): SearchLocationFragment
        {
            val fragment = SearchLocationFragment()
            val args = fragment.arguments ?: Bundle()
            val values = mutableMapOf<String, Any>()
            values["save_on_server"] = saveOnServer
            for ((key, value) in values) {
                args.putSerializable(key, value as Serializable)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
