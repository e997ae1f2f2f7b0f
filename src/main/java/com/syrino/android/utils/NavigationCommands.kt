package com.syrino.android.utils

import com.syrino.android.app.messages.Message
import com.syrino.android.contexts.MBApplication

/** Navigation commands sent from anywhere in the app; the screens that carry them out collect them. */
val navigationCommands = Message.Bus<Any>()

/** Sends [command] (a `NavigateTo...` class) to whoever navigates. */
fun sendNavigationCommand(command: Any) = navigationCommands.send(command, MBApplication.scope)
