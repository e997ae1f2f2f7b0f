/*
 * Builds the factory that creates the drawer view model from the network and SolmeBex repository
 * providers, SolmeBex, the indicators repository and the application's navigation bus.
 */
package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.indicators.api.IndicatorsRepository
import drawer.ui.SolmeBexRepositoryProvider
import drawer.ui.NetworkRepositoryProvider

/**
 * Suppresses the naming warning because this function is capitalized like a constructor.
 */
@Suppress("FunctionName")
internal fun ViewModelFactoryProvider(): ViewModelProvider.Factory = NavigationDrawerViewModel.Factory(
    NetworkRepositoryProvider,
    SolmeBexRepositoryProvider,
    SolmeBex,
    IndicatorsRepository,
    MBApplication.getNavigationBus(),
)
