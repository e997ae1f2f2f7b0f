package com.syrino.android.app.navigation.bottom

import com.syrino.android.presenters.utils.SubscriptionHandler

/** The app's main screen (the bottom-tab host): requests made for it end with it. */
interface MainFragment : SubscriptionHandler
