/*
 * A Runnable that branches on id: zero constructs ProfileEditFragment.OnAppEvent, and any other id
 * logs and shows SearchLocationFragment.create(false) through FragmentNavigator.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator

import timber.log.Timber

class ProfileEditTask(
    val id: Int,
    val fragment: ProfileEditFragment
) : Runnable
{
    override fun run()
    {
        when (id) {
            0 -> ProfileEditFragment.OnAppEvent()
            else -> {
                Timber.d("Launching Location Editor...")
                FragmentNavigator.showFragment(SearchLocationFragment.create(false))
            }
        }
    }
}
