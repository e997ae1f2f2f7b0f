package com.syrino.android.features.chat.fragments

import com.syrino.android.features.profile.screens.ProfileFragment

/**
 * Opens the profile screen for the given user id and shows it.
 */
internal object ShowProfileLambda : Function1<Long, Unit> { override fun invoke(p: Long) { ProfileFragment.createForUser(p).show() } }
