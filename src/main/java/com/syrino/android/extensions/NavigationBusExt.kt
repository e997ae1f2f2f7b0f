package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/** The app's bus of navigation commands, as a screen sends on it. */
val Fragment.navigationBus: Message.Bus<NavigationCommand>
    get() = MBApplication.getNavigationBus()
