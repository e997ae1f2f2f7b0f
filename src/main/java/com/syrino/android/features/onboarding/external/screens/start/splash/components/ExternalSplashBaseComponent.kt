package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo_base.BaseComponent

/** What the splash components share: an [ExternalSplashModel] whose background fades in. */
abstract class ExternalSplashBaseComponent(model: ExternalSplashModel) : BaseComponent<ExternalSplashBaseComponent, ExternalSplashModel>(model)
