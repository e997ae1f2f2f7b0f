/*
 * Lays out the plan selection screen. The base header is moved into a split row beside a sign-in
 * or sign-out button, the body shows a description and a list of the intermediate network's
 * bundles, and the footer shows who is signed in. All content comes from
 * ExternalPlanSelectionFragmentModel. The bundle request starts during component setup, and a
 * spinner placeholder stands in until the bundles arrive.
 */
package com.syrino.android.features.onboarding.external.screens

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil

@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class ExternalPlanSelectionFragment: BaseExternalOnboardingComponentFragment<ExternalPlanSelectionFragmentModel>() {
    //region Components
    private lateinit var headerContainer: HorizontalSplitContainerComponent

    private lateinit var signInSignOutButton: ButtonComponent
    //endregion

    //region Event Handlers
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so any keyboard still open when this screen returns is closed.
        AppUtil.hideKeyboard()
    }
    //endregion

    //region Hookups
    override fun onSetupComponents() {
        super.onSetupComponents()

        //region Header
        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)

        signInSignOutButton = ButtonComponent(viewModel.signInSignOutButtonModel).apply {
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
            withRightMarginRes(R.dimen.pixel_16dp)
            withTopMarginRes(R.dimen.pixel_16dp)
        }

        // The header built by the base setup is detached here and re-added inside headerContainer.
        // When headerComponent is null, headerContainer is never added, so the sign-in button is
        // not shown either.
        removeHeaderComponent(headerComponent)

        headerComponent?.also {
            headerContainer.setLeftComponent(it)
            headerContainer.setRightComponent(signInSignOutButton)
            headerContainer.withTopMarginRes(R.dimen.pixel_56dp)

            addHeaderComponent(headerContainer)

            // headerContainer carries the 56dp top margin, so the inner header's own top margin is
            // set to zero.
            it.withTopMarginRes(R.dimen.pixel_0dp)
        }

        //endregion

        //region Body
        addBodyComponent(TextComponent.create(viewModel.descriptionText, TextStyle.TEXT_STYLE_4_WHITE_REGULAR))

        // Runs the given plan list setup only while the fragment is still attached
        val showPlans: MNCallback<() -> Unit> = MNCallback { onPlansReady ->
            if (isAdded) onPlansReady()
        }

        // container holds the spinner placeholder until the bundles arrive, and then the recycler
        // replaces it.
        val container = ContainerComponent.create()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .withBottomPaddingRes(R.dimen.pixel_24dp)

        val recyclerModel = RecyclerModel().apply {
            // Keeps the list at least one discovery card tall. Swipe-to-refresh is off because the
            // bundles are fetched only here.
            setMinimumHeight(MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height))
            swipeToRefreshEnabled = false
        }
        val recycler = RecyclerComponent(recyclerModel)
        val spinner = PlaceholderComponent.whiteSpinnerPlaceholder()
        container.addChild(spinner)

        // The container is added before the request starts, so the spinner is visible while
        // waiting. On failure an error dialog is shown and the spinner stays.
        addBodyComponent(container)
        // The network's bundles and their plans fill the list.
        NetworkPresenter.getBundles(this, Network.intermediate(true).id, { bundles ->
            recyclerModel.adapter = DiscoveryCardAdapter(bundles)
            // The adapter is set even if the fragment has left. Only the swap from spinner to list
            // goes through showPlans, which runs it only while isAdded.
            MNCallback.safeInvoke(showPlans) {
                container.removeChild(spinner)
                container.addChild(recycler)
            }
        }, { DialogUtil.showError(it) })

        //endregion

        //region Footer
        viewModel.footerModel.isBackButtonVisible = false
        //endregion
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        val component = ExternalSignedInAsComponent(viewModel.signedInAsModel).apply {
            withVerticalMarginRes(R.dimen.pixel_15dp)
        }
        addFooterComponent(component)
    }

    override fun onSetupViewModel() = ExternalPlanSelectionFragmentModel(this)

    /**
     * Replaces the base margins without calling super. The same 24dp resource fills the first two
     * arguments.
     */
    override fun onSetupMargins() {
        val margin = R.dimen.pixel_24dp
        withBodyMarginsRes(margin, margin, R.dimen.pixel_10dp, R.dimen.pixel_16dp)
    }
    //endregion
}
