package com.syrino.android.app.navigation.commands

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.ConversationFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import timber.log.Timber

/**
 * Carries out the navigation commands MainActivity receives on the navigation bus: opens the
 * command's screen and reports back through the command's callbacks. A command whose screen is not
 * in the app reports an error.
 */
object NavigationCommandHandler {

    fun handle(command: NavigationCommand) {
        Timber.d("Navigation command %s", command.javaClass.simpleName)
        when (command) {
            is NavigateToChat -> ConversationFragment.create(command.conversation).show()
            is NavigateToEvents -> EventsFragment.create(OwnableSpace.get(command.spaceId)).show()
            is NavigateToMembersDirectory -> PeopleExplorerListFragment().show()
            is PopToGlobalFeed -> FragmentNavigator.popToMainFragment()
            else -> return fail(command, "No screen for ${command.javaClass.simpleName}")
        }
        command.onSuccess.run()
        command.onComplete?.invoke(true)
    }

    private fun fail(command: NavigationCommand, reason: String) {
        Timber.w(reason)
        command.onError.accept(CommandError(IllegalStateException(reason)))
        command.onComplete?.invoke(false)
    }
}
