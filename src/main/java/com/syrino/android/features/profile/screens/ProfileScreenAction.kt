package com.syrino.android.features.profile.screens

/** The [ScreenAction] with number [id] (the profile and settings screens' shared actions). */
@Suppress("FunctionName")
fun ProfileScreenAction(id: Int): ScreenAction = ScreenAction.values().first { it.id == id }
