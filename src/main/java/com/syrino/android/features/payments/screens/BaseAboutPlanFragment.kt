package com.syrino.android.features.payments.screens

import com.syrino.android.ui.fragments.component.FullComponentFragment

/** What the plan-about screens share: a scrolling page about a bundle's plans. */
abstract class BaseAboutPlanFragment : FullComponentFragment()
