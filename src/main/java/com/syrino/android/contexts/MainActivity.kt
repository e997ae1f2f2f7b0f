package com.syrino.android.contexts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigationCommandHandler
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.launch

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
        // A restored activity gets its screens back from the fragment manager.
        FragmentNavigator.start(this, if (savedInstanceState == null) MainContainerFragment() else null)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = FragmentNavigator.handleBackPressed()
        })
        lifecycleScope.launch { MBApplication.getNavigationBus().events.collect(NavigationCommandHandler::handle) }
        if (savedInstanceState == null) openLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    /** Hands the deep link the app was opened with (the intent's data) to the deep-link routes. */
    private fun openLink(intent: Intent?) {
        intent?.data?.let { DeepLinkManager.handleLink(it.toString()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentNavigator.stop(this)
        if (MBApplication.mainActivity === this) MBApplication.attach(null)
    }

    companion object
}
