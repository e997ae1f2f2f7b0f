package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/** Sends [command] on the app's navigation bus, for MainActivity to carry out. */
fun sendNavigationCommand(command: NavigationCommand) =
    MBApplication.getNavigationBus().send(command, MBApplication.scope)
