package com.syrino.android.contexts

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.presenters.utils.SubscriptionHandler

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
    }

    override fun onDestroy() {
        super.onDestroy()
        if (MBApplication.mainActivity === this) MBApplication.attach(null)
    }

    companion object
}
