package com.syrino.android.features.payments

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import timber.log.Timber

/**
 * Opens a bundle's plan-about screen (a plan link, a product's "learn more"): the bundle is
 * fetched from the current network first; the screen's join goes through the purchase flow.
 */
object PlanAboutLauncher {

    @JvmStatic
    fun forBundle(bundleId: Long) = BundleNavigationBuilder(bundleId)

    /** For a bundle already at hand: it is shown without fetching it again. */
    @JvmStatic
    fun forBundle(bundle: BundleData) = BundleNavigationBuilder(bundle.id).also { it.bundle = bundle }

    /** Loads the bundle [bundleId], then shows it; a failed fetch reaches the error handler. */
    class BundleNavigationBuilder(val bundleId: Long) : NavigationBuilder<BundleNavigationBuilder>() {
        var bundle: BundleData? = null

        /** Loads the progress of the course of the bundle's space, then runs [transition]. */
        fun fetchCourse(transition: () -> Unit) {
            val spaceId = bundle?.associatedSpace?.id ?: return transition()
            NetworkPresenter.getCourseProgressCounts(FragmentNavigator.getSubscriptionHandler(), spaceId,
                { transition() }, { error -> onFailure(error) })
        }

        override fun loadDependenciesAndLaunch() {
            val known = bundle
            if (known != null) {
                InternalPlanAboutFragment.create(known).show()
                onSuccess()
                return
            }
            Timber.d("Fetching bundle %d for its plan-about screen", bundleId)
            NetworkPresenter.getBundle(FragmentNavigator.getSubscriptionHandler(), Network.current().id, bundleId,
                { data ->
                    bundle = data
                    InternalPlanAboutFragment.create(data).show()
                    onSuccess()
                },
                { error -> onFailure(error) })
        }
    }
}
