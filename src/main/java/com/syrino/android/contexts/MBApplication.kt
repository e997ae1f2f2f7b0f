package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import coil.ImageLoader
import coil.imageLoader
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's Application: holds the running [MainActivity] and the app-wide coroutine scope that
 * screens reach through the companion.
 */
class MBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(this)
    }

    companion object {
        private lateinit var instance: MBApplication
        private var currentActivity: MainActivity? = null

        /** The app's event bus: parts of the app tell each other what happened. */
        @JvmStatic
        val eventBus = Message.Bus<Event>()

        private val navigationBus = Message.Bus<NavigationCommand>()

        /** The bus of navigation commands: screens send them, MainActivity carries them out. */
        @JvmStatic
        fun getNavigationBus(): Message.Bus<NavigationCommand> = navigationBus

        /** App-wide scope: lives as long as the process. */
        @JvmStatic
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /** The activity that hosts every screen; set while it exists. */
        val mainActivity: MainActivity
            @JvmName("mainActivity") get() = currentActivity!!

        @JvmStatic
        fun getMainActivity(): MainActivity = mainActivity

        /** Whether the main activity exists (between its creation and destruction). */
        @JvmStatic
        fun hasMainActivity(): Boolean = currentActivity != null

        @JvmStatic
        fun getInstance(): MBApplication = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext

        /** The app's one Coil image loader, the one views load through, built from the application once. */
        @JvmStatic
        fun getImageLoader(): ImageLoader = instance.imageLoader

        internal fun attach(activity: MainActivity?) {
            currentActivity = activity
        }
    }
}
