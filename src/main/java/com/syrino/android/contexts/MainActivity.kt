package com.syrino.android.contexts

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The launcher activity: the one activity of the app, hosting the screens the navigator shows in
 * its main container.
 */
class MainActivity : FragmentActivity(), SubscriptionHandler {

    override fun getViewContext(): Context = this

    override fun isViewAvailable(): Boolean = !isDestroyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBApplication.attach(this)
        setContentView(R.layout.activity_main)
        // At start the saved session (primary network and its user token) is restored, then
        // confirmed with the server, which makes it ready (state 100).
        if (savedInstanceState == null) {
            AppSession.initialize(AppConfig.primaryNetwork)
            if (AppSession.currentState == 1) AppSession.refresh(this) { Timber.d("Session restore: $it") }
        }
        // A restored activity gets its screens back from the fragment manager.
        FragmentNavigator.start(this, if (savedInstanceState == null) MainContainerFragment() else null)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = FragmentNavigator.handleBackPressed()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentNavigator.stop(this)
        if (MBApplication.mainActivity === this) MBApplication.attach(null)
    }

    companion object
}
